/*
 * Request body for binding a third-party account, carrying login, uid, OAuth client name and
 * avatar.
 */
package com.telrivo.android.data.bean;

public class ThirdPartyBindBody extends BaseRequest {
  public String login;
  public String uid;
  public String oauth_client_name;
  public String avatar;

  public ThirdPartyBindBody(String client_type, String verify, String timestamp, String login, String uid, String oauth_client_name, String avatar) {
    // client_type, verify and timestamp go to BaseRequest, and the remaining four arguments are
    // stored here.
    super(client_type, verify, timestamp);
    this.login = login;
    this.uid = uid;
    this.oauth_client_name = oauth_client_name;
    this.avatar = avatar;
  }
}
