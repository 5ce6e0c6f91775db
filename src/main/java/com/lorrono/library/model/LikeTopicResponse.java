package com.lorrono.library.model;

import java.io.Serializable;

public class LikeTopicResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isSuccessful;
    private String message;
    private String email;
    private boolean inBlackList;
    private boolean loginAgain;
    private boolean needVerifyEmail;

    public boolean getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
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

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public boolean isLoginAgain() {
        return loginAgain;
    }

    public void setLoginAgain(boolean loginAgain) {
        this.loginAgain = loginAgain;
    }

    public boolean isNeedVerifyEmail() {
        return needVerifyEmail;
    }

    public void setNeedVerifyEmail(boolean needVerifyEmail) {
        this.needVerifyEmail = needVerifyEmail;
    }
}
