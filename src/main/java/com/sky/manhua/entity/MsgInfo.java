package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One system notice of the user (notices): the event (event_cd: 1 favourited, 2 new work,
 * 4 followed, 5 liked, 6 rewarded, 7 review passed, 8 review without vote), the work it is about,
 * its time and the users who did it (or the one reviewer).
 */
public class MsgInfo {
    @SerializedName("event_cd")
    private int eventCd;
    @SerializedName("article_id")
    private int articleId;
    @SerializedName("article_title")
    private String articleTitle;
    @SerializedName("created_at")
    private String date;
    @SerializedName("users")
    private ArrayList<User> users;
    @SerializedName("pend_user")
    private User pendUser;

    public int getEventCd() { return eventCd; }
    public int getArticleId() { return articleId; }
    public String getArticleTitle() { return articleTitle; }
    public String getDate() { return date; }
    @SuppressWarnings("rawtypes")
    public ArrayList getUsers() { return users; }
    public User getPendUser() { return pendUser; }
}
