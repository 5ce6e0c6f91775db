/*
 * Carries the full detail of one article as returned in ArticleDetailResponse: its author, series,
 * pictures, tags and rating users, plus the ids and words of its neighbouring articles. Gson fills
 * the public fields by their JSON names, while the ten-argument constructor and the accessor pairs
 * cover only some of them. Identity rests on id alone, because equals and hashCode ignore every
 * other field. Two copies of the same article with different watched or read_at values therefore
 * compare equal and land in the same hash bucket.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

/**
 * 文章
 */

public class ArticleDetailBean {
    public long id;
    public String status;
    public boolean anonymous;
    public boolean comment_status;
    public boolean originality;
    public boolean for_mobile;
    public boolean is_ad;
    public String created_at;
    public String published_at;
    public String updated_at;
    public UserBean user;
    public SeriesBean series;
    public int picture_type;
    public boolean is_serial;
    public String words;
    public String title;
    public String content;
    public String pictures;
    public int height;
    public int width;
    public ArrayList<PicBean> pics;
    public ArrayList<String> tags;
    public String ad_url_android;
    public int watched_count;
    public int pos;
    public int public_comments_count;
    public int shared_count;
    public ArrayList<UserBean> rate_users;
    /**
     * This is a primitive long, so a missing pre_article_id in the JSON leaves 0 rather than null;
     * the same holds for this_article_id and next_article_id.
     */
    public long pre_article_id;
    public String pre_article_words;
    public long this_article_id;
    public String this_article_words;
    public long next_article_id;
    public String next_article_words;
    public boolean watched;
    public int rated;
    public String cover_picture;
    public long read_at;
    public String series_name;
    public long series_id;

    @Override
    public String toString() {
        // Nested user, series, pics, tags and rate_users print through their own toString, and
        // content prints in full, so the result can be very long.
        return "{" +
                "id=" + id +
                ", status='" + status + '\'' +
                ", anonymous=" + anonymous +
                ", comment_status=" + comment_status +
                ", originality=" + originality +
                ", for_mobile=" + for_mobile +
                ", is_ad=" + is_ad +
                ", created_at='" + created_at + '\'' +
                ", published_at='" + published_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", user=" + user +
                ", series=" + series +
                ", picture_type=" + picture_type +
                ", is_serial=" + is_serial +
                ", words='" + words + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", pictures='" + pictures + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", pics=" + pics +
                ", tags=" + tags +
                ", ad_url_android='" + ad_url_android + '\'' +
                ", watched_count=" + watched_count +
                ", pos=" + pos +
                ", public_comments_count=" + public_comments_count +
                ", shared_count=" + shared_count +
                ", rate_users=" + rate_users +
                ", pre_article_id=" + pre_article_id +
                ", pre_article_words='" + pre_article_words + '\'' +
                ", this_article_id=" + this_article_id +
                ", this_article_words='" + this_article_words + '\'' +
                ", next_article_id=" + next_article_id +
                ", next_article_words='" + next_article_words + '\'' +
                ", watched=" + watched +
                ", rated=" + rated +
                ", cover_picture='" + cover_picture + '\'' +
                ", read_at=" + read_at +
                ", series_name='" + series_name + '\'' +
                ", series_id=" + series_id +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getNext_article_id() {
        return next_article_id;
    }

    public void setNext_article_id(long next_article_id) {
        this.next_article_id = next_article_id;
    }

    public boolean getWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public String getCover_picture() {
        return cover_picture;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    /**
     * Fills only the ten fields passed in; every other field keeps its default of null, 0 or
     * false. A bean built here therefore has no user, series or pictures, and next_article_id is
     * its only neighbour id.
     */
    public ArticleDetailBean(long id, String words, String title, String content, long next_article_id, boolean watched, String cover_picture, long read_at, String series_name, long series_id) {
        this.id = id;
        this.words = words;
        this.title = title;
        this.content = content;
        this.next_article_id = next_article_id;
        this.watched = watched;
        this.cover_picture = cover_picture;
        this.read_at = read_at;
        this.series_name = series_name;
        this.series_id = series_id;
    }

    /**
     * Gives Gson a no-argument constructor to call when it builds a bean from JSON; the
     * ten-argument constructor is not used for that.
     */
    public ArticleDetailBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // an ArticleDetailBean, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        ArticleDetailBean bean = (ArticleDetailBean) o;

        // Only id is compared, so content, watched and read_at may differ between equal beans.
        return id == bean.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half, which
        // matches equals. For id 0x100000005, XORing with the high half 0x1 gives 0x100000004,
        // which truncates to 4.
        return (int) (id ^ (id >>> 32));
    }

    public long getRead_at() {
        return read_at;
    }

    /**
     * Because equals and hashCode ignore read_at, changing it does not change how the bean is
     * found in a set or map.
     */
    public void setRead_at(long read_at) {
        this.read_at = read_at;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public long getSeries_id() {
        return series_id;
    }

    public void setSeries_id(long series_id) {
        this.series_id = series_id;
    }
}
