/*
 * One page of a user's serial articles. build turns response text into this object with Gson, and
 * getSeries hands back the serial_articles list.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeopleSeries {
    @SerializedName("page")
    public int page;
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("total_pages")
    public int totalPages;
    @SerializedName("serial_articles")
    public List<SeriesEntity> serial_articles;

    /** The answer text read as PeopleSeries; null when it does not parse. */
    public static PeopleSeries build(String json) {
        // Any parse failure gives null. Gson's fromJson also yields null for null or empty text,
        // so callers check the result before reading it.
        try {
            return new com.google.gson.Gson().fromJson(json, PeopleSeries.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the list itself, or null when the key was absent.
     */
    public List<SeriesEntity> getSeries() {
        return serial_articles;
    }


    public static class SeriesEntity {
       @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("status")
        public String status;
       @SerializedName("user_name")
        public String user_name;
       @SerializedName("picture")
        public String picture;
       @SerializedName("finished")
        public boolean finished;
       @SerializedName("update_to")
        public int update_to;
    }
}
