package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChannelDetailsEntity {

    public ChannelDetailsHeaderEntity channelDetailsHeader;

    public Meta meta;

    public List<SuperArticle> articles;

    /**
     * articles starts as an empty list so callers can add to it at once; channelDetailsHeader and
     * meta stay null until assigned.
     */
    public ChannelDetailsEntity(){
        articles= new ArrayList<SuperArticle>();
    }

    /**
     * Each field maps to the snake_case key in its annotation. A missing key leaves 0, false or
     * null.
     */
    public static class ChannelDetailsHeaderEntity {

        @SerializedName("id")
        public int id;

        @SerializedName("icon")
        public String icon;

        @SerializedName("user_id")
        public int user_id;

        @SerializedName("user_name")
        public String user_name;

        @SerializedName("name")
        public String name;

        @SerializedName("follower_count")
        public int follower_count;

        @SerializedName("description")
        public String description;

        @SerializedName("open_degree")
        public String open_degree;

        @SerializedName("god_count")
        public int god_count;

        @SerializedName("watched")
        public boolean watched;
    }
}
