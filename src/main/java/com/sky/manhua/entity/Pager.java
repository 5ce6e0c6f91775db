package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One private-message dialog of the user's message list (message_lists): the other user (id,
 * name, avatar), the last message and its time.
 */
public class Pager {
    @SerializedName("id")
    private int msgId;
    @SerializedName("user_id")
    private int tellerId;
    @SerializedName("user_login")
    private String user;
    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("content")
    private String content;
    @SerializedName("updated_at")
    private String updateDate;

    public int getMsgId() { return msgId; }
    public void setMsgId(int msgId) { this.msgId = msgId; }
    public int getTellerId() { return tellerId; }
    public void setTellerId(int tellerId) { this.tellerId = tellerId; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
    public String getUserAvatar() { return userAvatar; }
    public void setUserAvatar(String userAvatar) { this.userAvatar = userAvatar; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUpdateDate() { return updateDate; }
    public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
}
