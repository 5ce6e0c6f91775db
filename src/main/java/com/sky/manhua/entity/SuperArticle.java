package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/**
 * Base of every item of the article lists: its id and convertType, the kind of item that tells the adapters
 * which view to make (1 an Article; banners, ads, friends and tag rows other values).
 */
public class SuperArticle {
    @SerializedName("id")
    private int id;
    @SerializedName("convert_type")
    private int convertType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConvertType() {
        return convertType;
    }

    public void setConvertType(int convertType) {
        this.convertType = convertType;
    }

    public SuperArticle() {
    }

    /** The id and convert_type of a list row. */
    public SuperArticle(JSONObject json) {
        if (json != null) {
            id = json.optInt("id");
            convertType = json.optInt("convert_type", convertType);
        }
    }

}
