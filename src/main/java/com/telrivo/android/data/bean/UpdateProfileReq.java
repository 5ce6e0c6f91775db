/*
 * Request body for updating a profile with birthday, sex, province, city, summary and avatar URL,
 * plus a user id and an access token.
 */
package com.telrivo.android.data.bean;

public class UpdateProfileReq extends BaseRequest {
  public String birthday;
  public String sex;
  public String province;
  public String city;
  public String summary;
  public String avatar_url;
  /**
   * A boxed Long, so it can be null.
   */
  public Long user_id;
  public String access_token;

  public UpdateProfileReq(Long user_id, String birthday, String sex, String province, String city,
                          String summary,
                          String avatar_url, String access_token,
                          String client_type, String timestamp, String verify) {
    // BaseRequest receives client_type, verify and timestamp in that order, while this constructor
    // takes timestamp before verify.
    super(client_type, verify, timestamp);
    this.birthday = birthday;
    this.sex = sex;
    this.province = province;
    this.city = city;
    this.summary = summary;
    this.avatar_url = avatar_url;
    this.user_id = user_id;
    this.access_token = access_token;
  }
}
