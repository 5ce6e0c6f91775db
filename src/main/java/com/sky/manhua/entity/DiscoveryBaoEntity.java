/*
 * Holds one page of a channel list as Gson reads it: the channelItems array lands in
 * discoveryBaoList as DiscoveryBaoItem elements, and meta goes into a Meta object. Every field is
 * public and filled by JSON key through SerializedName.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 保专题列表
 */
public class DiscoveryBaoEntity {

    @SerializedName("channelItems")
    public List<DiscoveryBaoItem> discoveryBaoList;

    @SerializedName("meta")
    public Meta meta;

    //////////////////////////////
    //////////保专题数据实体////////
    //////////////////////////////
    public static class DiscoveryBaoItem{
        /**日更新文章数*/
        @SerializedName("daily_update_article_count")
        public long daily_update_article_count;
        /**专辑描述*/
        @SerializedName("description")
        public String description;
        /**
         * Start and end times stay as the text received; nothing here parses them.
         */
        @SerializedName("end_at")
        public String end_at;
        /**专辑封面*/
        @SerializedName("icon")
        public String icon;
        /**
         * Ids and counts are long, so values beyond the int range still fit.
         */
        @SerializedName("id")
        public long id;
        @SerializedName("is_follower")
        public boolean is_follower;
        /**专辑名称*/
        @SerializedName("name")
        public String name;
        @SerializedName("started_at")
        public String started_at ;
        /**专辑创始人id*/
        @SerializedName("user_id")
        public long user_id;
        /**专辑创始人名称*/
        @SerializedName("user_name")
        public String user_name;
        /**文章数*/
        @SerializedName("article_count")
        public long article_count;
    }

}
