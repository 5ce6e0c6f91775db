package com.sky.manhua.entity;

import org.json.JSONObject;

/** One GIF of the comment GIF list (`/comment_gifs` rows): its picture and size. */
public class CommentGif {
    private String picUrl;
    private int imageWidth;
    private int imageHeight;

    public CommentGif(JSONObject json) {
        if (json != null) {
            picUrl = json.optString("pic_url", null);
            imageWidth = json.optInt("image_width");
            imageHeight = json.optInt("image_height");
        }
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
