/*
 * Holds one series as listed in CreatesResp: its pictures, name, owning user, latest update,
 * subscription state and counts, style tags, description and completion status. Gson fills the
 * fields by JSON name. Primitives default to 0 or false when a key is absent, while the strings,
 * user and style stay null.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

/**
 * 漫画系列
 */

public class CreateBean {
    public long id;
    public String icon;
    public String book_cover;
    public String series_picture;
    public String name;
    public UserBean user;
    public String last_cartoon_update_at;
    public String last_cartoon_words;
    public boolean subscribe_status;
    public int subscriptions_count;
    /**
     * This is a list of strings, so the JSON value must be an array; a bare string here makes Gson
     * parsing fail.
     */
    public ArrayList<String> style;
    public String description;
    public String complete_status;
    public int pos_count;

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", book_cover='" + book_cover + '\'' +
                ", series_picture='" + series_picture + '\'' +
                ", name='" + name + '\'' +
                ", user=" + user +
                ", last_cartoon_update_at='" + last_cartoon_update_at + '\'' +
                ", last_cartoon_words='" + last_cartoon_words + '\'' +
                ", subscribe_status=" + subscribe_status +
                ", subscriptions_count=" + subscriptions_count +
                ", style=" + style +
                ", description='" + description + '\'' +
                ", complete_status='" + complete_status + '\'' +
                ", pos_count=" + pos_count +
                '}';
    }
}
