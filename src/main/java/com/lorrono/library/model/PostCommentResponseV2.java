package com.lorrono.library.model;

import java.io.Serializable;

public class PostCommentResponseV2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    private String email;
    private Comment comment;
    private boolean loginAgain;
    private boolean needBindMobile;
    private boolean needVerifyEmail;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public boolean isLoginAgain() {
        return loginAgain;
    }

    public void setLoginAgain(boolean loginAgain) {
        this.loginAgain = loginAgain;
    }

    public boolean isNeedBindMobile() {
        return needBindMobile;
    }

    public void setNeedBindMobile(boolean needBindMobile) {
        this.needBindMobile = needBindMobile;
    }

    public boolean isNeedVerifyEmail() {
        return needVerifyEmail;
    }

    public void setNeedVerifyEmail(boolean needVerifyEmail) {
        this.needVerifyEmail = needVerifyEmail;
    }
}
