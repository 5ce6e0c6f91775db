/*
 * One page of channels: page number, page size, total count and total pages, then the series array
 * as ChannelsEntity items, each with id, name, description, icon, owner, article count and star
 * count.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeopleChannelEntity {
    @SerializedName("page")
    public int page;
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("total_pages")
    public int totalPages;
    @SerializedName("series")
    public List<ChannelsEntity> series;


    /**
     * Static nested, so Gson can create items without an enclosing PeopleChannelEntity.
     */
    public static class ChannelsEntity {
       @SerializedName("article_count")
        public int article_count;
       @SerializedName("description")
        public String description;
       @SerializedName("name")
        public String name;
       @SerializedName("id")
        public int id;
       @SerializedName("user_name")
        public String user_name;
       @SerializedName("user_id")
        public int user_id;
       @SerializedName("star_users")
        public int star_users;
       @SerializedName("icon")
        public String icon;
    }
}
