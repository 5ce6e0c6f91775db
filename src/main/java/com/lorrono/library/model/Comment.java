package com.lorrono.library.model;

import com.telrivo.share.entity.BaoDianUser;

import java.io.Serializable;

public class Comment implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String content;
    private String create_timestr;
    private BaoDianUser user_info;
    private Comment reply;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_timestr() {
        return create_timestr;
    }

    public void setCreate_timestr(String create_timestr) {
        this.create_timestr = create_timestr;
    }

    public BaoDianUser getUser_info() {
        return user_info;
    }

    public void setUser_info(BaoDianUser user_info) {
        this.user_info = user_info;
    }

    public Comment getReply() {
        return reply;
    }

    public void setReply(Comment reply) {
        this.reply = reply;
    }
}
