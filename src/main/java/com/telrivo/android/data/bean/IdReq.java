/*
 * Request body naming one item by id; the constructor's primitive long is boxed into the Long
 * field.
 */
package com.telrivo.android.data.bean;

public class IdReq extends BaseTokenRequest {
    public Long id;

    public IdReq() {
    }

    public IdReq(long id, String access_token, Long user_id, String client_id, String timestamp, String sign) {
        super(access_token, user_id, client_id, timestamp, sign);
        this.id = id;
    }
}
