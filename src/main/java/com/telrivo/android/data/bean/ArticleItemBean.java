/*
 * Holds one entry of an article list as Gson parses it: cover, title, words, publish time,
 * watched_status, and the watch and comment counts. The counts are primitives, so missing keys
 * read as 0, and a missing watched_status reads as false.
 */
package com.telrivo.android.data.bean;

/**
 * 文章列表
 */

public class ArticleItemBean {
    public long id;
    public String cover_picture;
    public String title;
    public String words;
    public String published_at;
    public boolean watched_status;
    public int watched_count;
    public int comment_count;

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", cover_picture='" + cover_picture + '\'' +
                ", title='" + title + '\'' +
                ", words='" + words + '\'' +
                ", published_at='" + published_at + '\'' +
                ", watched_status=" + watched_status +
                ", watched_count=" + watched_count +
                ", comment_count=" + comment_count +
                '}';
    }
}
