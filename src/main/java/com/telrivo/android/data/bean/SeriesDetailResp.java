/*
 * Full detail of one series held as public fields, with its names and images, author and
 * author_id, completion status, follower and pos counts, styles, articles and first_cartoon.
 * SeriesAllResp extends it to add paging metadata.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

public class SeriesDetailResp extends BaseResponse {
  public long id;
  public String name;
  public String icon;
  public String book_cover;
  public String series_picture;
  public String author;
  public long author_id;
  public String complete_status;
  public String latest_date_at;
  public int follower_count;
  public String description;
  public boolean subscribed;
  public ArrayList<String> style;
  public ArrayList<ArticleItemBean> articles;

  public int pos_count;
  /**
   * Reuses UpdateToBean, the same id, words, title and published_at shape that SeriesBean uses for
   * update_to.
   */
  public UpdateToBean first_cartoon;

  /**
   * Prints every field declared here but not the inherited error and detail.
   */
  @Override
  public String toString() {
    return "{" +
        "id=" + id +
        ", name='" + name + '\'' +
        ", icon='" + icon + '\'' +
        ", book_cover='" + book_cover + '\'' +
        ", series_picture='" + series_picture + '\'' +
        ", author='" + author + '\'' +
        ", author_id=" + author_id +
        ", complete_status='" + complete_status + '\'' +
        ", latest_date_at='" + latest_date_at + '\'' +
        ", follower_count=" + follower_count +
        ", description='" + description + '\'' +
        ", subscribed=" + subscribed +
        ", style=" + style +
        ", articles=" + articles +
        ", pos_count=" + pos_count +
        ", first_cartoon=" + first_cartoon +
        '}';
  }
}
