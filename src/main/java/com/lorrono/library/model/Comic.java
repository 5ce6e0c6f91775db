package com.lorrono.library.model;

import com.google.gson.annotations.SerializedName;

/**
 * A comic of the reader library: its name, author, cover, category and introduction, whether it is
 * finished (1) and its latest volume; hand tells the reading direction.
 */
public class Comic implements java.io.Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("author")
    private String author;
    @SerializedName("cover_img")
    private String cover_img;
    @SerializedName("category_name")
    private String category_name;
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("finished")
    private int finished;
    @SerializedName("last_volume")
    private String last_volume;
    @SerializedName("last_volume_updated_at")
    private String last_volume_updated_at;
    @SerializedName("favorite_count")
    private int favorite_count;
    @SerializedName("topic_count")
    private int topic_count;
    @SerializedName("hand")
    private String hand;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getLast_volume() {
        return last_volume;
    }

    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }

    public String getLast_volume_updated_at() {
        return last_volume_updated_at;
    }

    public void setLast_volume_updated_at(String last_volume_updated_at) {
        this.last_volume_updated_at = last_volume_updated_at;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(int topic_count) {
        this.topic_count = topic_count;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }
}
