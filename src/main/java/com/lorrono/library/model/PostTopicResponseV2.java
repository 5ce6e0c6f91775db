package com.lorrono.library.model;

import java.io.Serializable;

public class PostTopicResponseV2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean success;
    private String message;
    private String email;
    private Topic topic;
    private boolean loginAgain;
    private boolean needBindMobile;
    private boolean needVerifyEmail;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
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
