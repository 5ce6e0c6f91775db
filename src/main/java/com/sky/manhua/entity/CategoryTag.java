/*
 * Category tag that travels through a Parcel. writeToParcel writes type, des and data in that
 * order, and the Parcel constructor reads them back in the same order. Changing one side without
 * the other would misread every later field. A new instance starts with type -1, an empty des and
 * an empty list.
 */
package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CategoryTag implements Parcelable {
    public int type;
    public String des;
    public List<CategoryTagItem> data;
    public CategoryTag() {
        type = -1;
        des = "";
        data = new ArrayList<CategoryTagItem>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(des);
        // written in the format that readArrayList expects; a null list is written as -1
        dest.writeList(data);
    }

    CategoryTag(Parcel in) {
        type = in.readInt();
        des = in.readString();
        try {
            // If reading the list throws, data falls back to an empty list, so a bad parcel still
            // yields a usable object.
            data = (List<CategoryTagItem>) in
                    .readArrayList(CategoryTagItem.class.getClassLoader());
        } catch (Exception e) {
            data = new ArrayList<CategoryTagItem>();
        }
    }

    public static final Creator<CategoryTag> CREATOR = new Creator<CategoryTag>() {
        @Override
        public CategoryTag createFromParcel(Parcel in) {
            return new CategoryTag(in);
        }

        @Override
        public CategoryTag[] newArray(int size) {
            return new CategoryTag[size];
        }
    };
}
