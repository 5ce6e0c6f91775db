/*
 * Adds an access token and a user id to the signed request fields; ArticleIdReq and IdReq build on
 * it.
 */
package com.telrivo.android.data.bean;

/**
 * 基石-token
 */

public class BaseTokenRequest extends BaseRequest {
    public String access_token;
    /**
     * This is a boxed Long, so it stays null when the no-argument constructor is used.
     */
    public Long user_id;

    public BaseTokenRequest(String access_token, Long user_id,
                            String client_id, String timestamp, String sign) {
        // Reorders its own client_id, timestamp, sign arguments into the superclass's client_id,
        // sign, timestamp order.
        super(client_id, sign, timestamp);
        this.access_token = access_token;
        this.user_id = user_id;
    }

    public BaseTokenRequest() {
    }

    @Override
    public String toString() {
        return "{" +
                "client_id='" + client_id + '\'' +
                ", access_token='" + access_token + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
