/*
 * Holds a titled, typed group of channel items read with Gson; each ChannelItem carries one
 * channel's id, text, url, icon and counts, plus whether the user follows it.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelEntity {

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public int type;

    /**
     * The JSON key is channelItems, so this field can be renamed only while the annotation keeps
     * that key.
     */
    @SerializedName("channelItems")
    public List<ChannelItem> channelItemList;

    public static class ChannelItem {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("desc")
        public String desc;

        @SerializedName("url")
        public String url;

        @SerializedName("icon")
        public String icon;

        @SerializedName("public_article_count")
        public int public_article_count;

        @SerializedName("follower_count")
        public int follower_count;

        @SerializedName("is_follower")
        public boolean is_follower;

    }
}
