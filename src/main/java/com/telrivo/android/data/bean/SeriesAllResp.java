/*
 * Series detail extended with PagingBean metadata, so one response can carry paging info next to
 * the inherited series fields and articles.
 */
package com.telrivo.android.data.bean;

public class SeriesAllResp extends SeriesDetailResp {
  public PagingBean metadata;

  @Override
  public String toString() {
    // Prints most inherited fields, but author_id, pos_count and first_cartoon from
    // SeriesDetailResp are not included.
    return "{" +
        "error='" + error + '\'' +
        ", metadata=" + metadata +
        ", detail='" + detail + '\'' +
        ", id=" + id +
        ", name='" + name + '\'' +
        ", icon='" + icon + '\'' +
        ", book_cover='" + book_cover + '\'' +
        ", series_picture='" + series_picture + '\'' +
        ", author='" + author + '\'' +
        ", complete_status='" + complete_status + '\'' +
        ", latest_date_at='" + latest_date_at + '\'' +
        ", follower_count=" + follower_count +
        ", description='" + description + '\'' +
        ", subscribed=" + subscribed +
        ", style=" + style +
        ", articles=" + articles +
        '}';
  }
}
