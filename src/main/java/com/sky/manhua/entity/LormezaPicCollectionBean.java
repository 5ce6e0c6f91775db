package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One picture of a picture group: its URL, size and place (row, and index in the row).
 */
public class LormezaPicCollectionBean implements Parcelable {
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("row")
    private int row;
    @SerializedName("index")
    private int index;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The whole object goes through the Parcel as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LormezaPicCollectionBean> CREATOR = new Creator<LormezaPicCollectionBean>() {
        @Override
        public LormezaPicCollectionBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), LormezaPicCollectionBean.class);
        }

        @Override
        public LormezaPicCollectionBean[] newArray(int size) {
            return new LormezaPicCollectionBean[size];
        }
    };
}
