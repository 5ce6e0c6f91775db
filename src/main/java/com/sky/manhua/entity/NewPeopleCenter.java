/*
 * Profile data for one user as Gson reads it: counts, scores, signature, follow state, badge icons
 * and series. SerializedName maps each snake_case key to its field.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewPeopleCenter {
    /**
     * article_pos_count, followers_count and friends_count are read as String while the other
     * counts are int, so callers that need arithmetic must parse them.
     */
    @SerializedName("article_pos_count")
    public String articlePosCount;
    @SerializedName("articles_count")
    public int articlesCount;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("creative_score")
    public int creativeScore;
    @SerializedName("followers_count")
    public String followersCount;
    @SerializedName("friends_count")
    public String friendsCount;
    @SerializedName("id")
    public int id;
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
    /** 关注状态*/
    @SerializedName("following")
    public boolean following;
    /** 勋章*/
    @SerializedName("badges")
    public List<BadgesEntity> badges;
    /** 系列*/
    @SerializedName("series")
    public List<SeriesEntity> series;
    /**
     * seriesCount comes from its own key and is not derived from the size of series.
     */
    @SerializedName("series_count")
    public int seriesCount;

    /**
     * Only icon is read for each badge.
     */
    public static class BadgesEntity {
        @SerializedName("icon")
        public String icon;

    }
    public static class SeriesEntity {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("article_count")
        public int articleCount;
        @SerializedName("icon")
        public String icon;
        @SerializedName("update_status")
        public String updateStatus;

        /**
         * The constructor is for building items in code; it stores its arguments in the order id,
         * name, count, icon, status.
         */
        public SeriesEntity(int aId,String aName,int aCount,String aImage,String aStatus) {
            this.id = aId;
            this.name = aName;
            this.articleCount = aCount;
            this.icon = aImage;
            this.updateStatus = aStatus;
        }
    }


}
