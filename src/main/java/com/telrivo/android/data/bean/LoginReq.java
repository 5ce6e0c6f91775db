/*
 * Login request body with username, password, uid and oauth_client_name on top of the signing
 * fields. It declares no constructor, so callers set each field directly, and any unset field
 * stays null.
 */
package com.telrivo.android.data.bean;

public class LoginReq extends BaseRequest {
    public String username;
    public String password;
    public String uid;
    public String oauth_client_name;

     @Override
    public String toString() {
        return "{" +
                "client_id='" + client_id + '\'' +
                ", oauth_client_name='" + oauth_client_name + '\'' +
                ", password='" + password + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
