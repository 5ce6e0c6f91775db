package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A face (表情) of the comment box: the code typed into the text and the URL of its picture.
 */
public class Biaoqing {
    @SerializedName("code")
    private String code;
    @SerializedName("url")
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
