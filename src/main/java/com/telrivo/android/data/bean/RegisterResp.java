/*
 * Registration result pairing a user with an access token, and toString prints only these two
 * fields.
 */
package com.telrivo.android.data.bean;

public class RegisterResp extends BaseResponse {
  public UserBean user;
  public String access_token;

  @Override
  public String toString() {
    return "{" +
        "user=" + user +
        ", access_token='" + access_token + '\'' +
        '}';
  }
}
