package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment on an article, with the replies under it (children); a custom comment (costom) shows a
 * picture from customUrl instead of text.
 */
public class Comments {
    @SerializedName("id")
    private int id;
    @SerializedName("uid")
    private int uid;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("face_image")
    private String faceImage;
    @SerializedName("content")
    private String content;
    @SerializedName("anonymous")
    private boolean anonymous;
    @SerializedName("is_custom")
    private boolean costom;
    @SerializedName("custom_url")
    private String customUrl;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("children")
    private ArrayList<Comments> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isCostom() {
        return costom;
    }

    public void setCostom(boolean costom) {
        this.costom = costom;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public ArrayList<Comments> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Comments> children) {
        this.children = children;
    }

    /** The article commented on. */
    public int article_id;

    public int getArticleId() {
        return article_id;
    }

}
