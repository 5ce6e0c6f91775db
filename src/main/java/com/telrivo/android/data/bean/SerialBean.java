/*
 * Summary of one serial with id, cover, name, latest update time and words, a subscription flag
 * and a subscription count.
 */
package com.telrivo.android.data.bean;

public class SerialBean {
  public long id;
  public String book_cover;
  public String name;
  /**
   * The update time stays a String, and nothing here parses it as a date.
   */
  public String last_cartoon_update_at;
  public String last_cartoon_words;
  public boolean subscribe_status;
  public int subscriptions_count; // 订阅数

  @Override
  public String toString() {
    return "{" +
        "id=" + id +
        ", book_cover='" + book_cover + '\'' +
        ", name='" + name + '\'' +
        ", last_cartoon_update_at='" + last_cartoon_update_at + '\'' +
        ", last_cartoon_words='" + last_cartoon_words + '\'' +
        ", subscribe_status=" + subscribe_status +
        ", subscriptions_count='" + subscriptions_count + '\'' +
        '}';
  }
}
