/*
 * Models the channel detail answer read with Gson: a header, paging meta and article lists, plus
 * the older answer's data and channel members. Fields without SerializedName use their own names
 * as JSON keys. hasMore decides paging from meta when it is present, and otherwise from the size
 * of data. ArticleList turns the data array into Article items through UserApi.
 */
package com.sky.manhua.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.sky.manhua.tool.UserApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChannelDetailsEntity {

    public ChannelDetailsHeaderEntity channelDetailsHeader;

    public Meta meta;

    public List<SuperArticle> articles;

    public ChannelDetailsEntity(){
        // Starts articles as an empty list, so an object made by this constructor can be iterated
        // before anything fills it.
        articles= new ArrayList<SuperArticle>();
    }

    /** The older answer's members (fragment.ChannelDetailsFragment): the page's articles and their channel. */
    @JsonAdapter(ArticleList.class)
    public List<SuperArticle> data;

    public ChannelDetailsHeaderEntity channel;

    /** Whether a page follows this one: by meta, else whether this page was full (20). */
    public boolean hasMore() {
        // Example: meta at page 2 of 5 gives true, and page 5 of 5 gives false whatever data
        // holds. Without meta, 19 items give false and 20 give true.
        if (meta != null) return meta.getCurrentPage() < meta.getTotalPages();
        return data != null && data.size() >= 20;
    }

    /** Reads "data" as UserApi reads a list answer; its items are Articles. */
    static class ArticleList implements JsonDeserializer<List<SuperArticle>> {
        @Override
        public List<SuperArticle> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // Turns the element back into text, parses that with UserApi as Article items, then
            // copies the result into a new list typed as SuperArticle.
            return new ArrayList<SuperArticle>(UserApi.parseList(json.toString(), Article.class));
        }
    }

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
