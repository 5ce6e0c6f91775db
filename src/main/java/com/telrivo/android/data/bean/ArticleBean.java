/*
 * Holds one article entry from a date-grouped listing. Gson fills the public fields by their JSON
 * names, and dateSection is filled in afterwards from the group key the entry was listed under.
 */
package com.telrivo.android.data.bean;

/**
 * 文章
 */

public class ArticleBean {

    public long article_id;
    public long series_id;
    public String cover_picture;
    public String series_name;
    public String words;
    public String title;
    public int pos;
    public int comment_count;
    public boolean pos_status;
    public String dateSection;//json对象的Key,做为一个分组使用

    @Override
    public String toString() {
        return "{" +
                "article_id=" + article_id +
                ", series_id=" + series_id +
                ", cover_picture='" + cover_picture + '\'' +
                ", series_name='" + series_name + '\'' +
                ", words='" + words + '\'' +
                ", title='" + title + '\'' +
                ", pos=" + pos +
                ", comment_count=" + comment_count +
                ", pos_status=" + pos_status +
                ", dateSection='" + dateSection + '\'' +
                '}';
    }

    /**
     * CartoonsResp.getArticles calls this after parsing each entry, so an entry parsed any other
     * way keeps dateSection null.
     */
    public void setDateSection(String dateSection) {
        this.dateSection = dateSection;
    }


}
