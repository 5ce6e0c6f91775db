package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A section of the discovery screen: its type (e.g. "Rednose"), title, tag, logo and cover, code and
 * status, with its items (classifyDetails) or articles.
 */
public class DiscoveryClassifyEntity {
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("tag")
    private String tag;
    @SerializedName("logo_url")
    private String logo_url = "";
    @SerializedName("cover_img")
    private String cover_img;
    @SerializedName("code")
    private int code;
    @SerializedName("status")
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @SerializedName("items")
    public List<DiscoveryClassifyDetailsEntity> classifyDetails;
    @SerializedName("articles")
    public List<SuperArticle> articles;

}
