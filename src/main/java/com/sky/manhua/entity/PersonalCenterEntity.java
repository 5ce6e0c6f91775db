/*
 * Personal center data for a user as Gson reads it: article, favorite and subscribed series
 * totals, profile fields, scores, badge icons and a list of articles with picture, id and title.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalCenterEntity {

    @SerializedName("public_articles_count")
    public int publicArticlesCount;

    @SerializedName("subscripted_series_count")
    public int subscriptedSeriesCount;

    /** 收藏总数*/
    @SerializedName("favorites_count")
    public int favoritesCount;

    /**
     * article_pos_count, followers_count and friends_count are String here; the other counts are
     * int.
     */
    @SerializedName("article_pos_count")
    public String articlePosCount;

    /**
     * Holds only the articles the response includes; articlesCount is a separate total and is not
     * derived from this list.
     */
    @SerializedName("articles")
    public List<ArticlesEntity> articles;

    @SerializedName("articles_count")
    public int articlesCount;

    @SerializedName("avatar")
    public String avatar;

    /** 创作力得分*/
    @SerializedName("creative_score")
    public int creativeScore;

    /** 粉丝*/
    @SerializedName("followers_count")
    public String followersCount;

    @SerializedName("friends_count")
    public String friendsCount;

    @SerializedName("id")
    public int id;

    /**
     * isPainter stays false when the key is missing, as with any unset boolean.
     */
    @SerializedName("is_painter")
    public boolean isPainter;

    @SerializedName("login")
    public String login;

    @SerializedName("participate_score")
    public int participateScore;

    @SerializedName("salary")
    public int salary;

    @SerializedName("serial_articles_count")
    public int serial_articles_count;

    @SerializedName("signature")
    public String signature;

    /** 勋章*/
    @SerializedName("badges")
    public List<BadgesEntity> badges;

    /** 系列*/
    @SerializedName("series_count")
    public int seriesCount;

    /**
     * Static nested, like BadgesEntity, so Gson builds items without an outer instance.
     */
    public static class ArticlesEntity {
        @SerializedName("picture")
        public String picture;
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
    }

    public static class BadgesEntity {
        @SerializedName("icon")
        public String icon;
    }
}
