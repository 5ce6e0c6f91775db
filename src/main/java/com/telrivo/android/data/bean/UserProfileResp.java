/*
 * User profile response with identity, personal details, follower and other counts, created and
 * subscribed serials, a watched flag, state and phone.
 */
package com.telrivo.android.data.bean;

import java.util.ArrayList;

public class UserProfileResp extends BaseResponse {
  /**
   * Boxed, so the id stays null when unset.
   */
  public Long id;
  public String login;
  public String avatar;
  public String sex;
  public String city;
  public String province;
  public String birthday;
  public String summary;
  /**
   * These counts are Strings, not numbers, and need parsing before comparison or arithmetic.
   */
  public String followers_count;
  public String watched_count;
  public String pos_count;
  public String create_series_count;
  public String subscripted_series_count;
  public ArrayList<SerialBean> create_series;
  public ArrayList<SerialBean> subscripted_series;
  public boolean watched;
  public String state;
  public String phone;

  /**
   * Prints inherited error and detail first, then every field except state and phone, so neither
   * appears in the output.
   */
  @Override
  public String toString() {
    return "{" +
        "error='" + error + '\'' +
        ", detail='" + detail + '\'' +
        ", id=" + id +
        ", login='" + login + '\'' +
        ", avatar='" + avatar + '\'' +
        ", sex='" + sex + '\'' +
        ", city='" + city + '\'' +
        ", province='" + province + '\'' +
        ", birthday='" + birthday + '\'' +
        ", summary='" + summary + '\'' +
        ", followers_count='" + followers_count + '\'' +
        ", watched_count='" + watched_count + '\'' +
        ", pos_count='" + pos_count + '\'' +
        ", create_series_count='" + create_series_count + '\'' +
        ", subscripted_series_count='" + subscripted_series_count + '\'' +
        ", create_series=" + create_series +
        ", subscripted_series=" + subscripted_series +
        ", watched=" + watched +
        '}';
  }
}
