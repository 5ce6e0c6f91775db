/*
 * Phone login request body with phone and code. Its constructor takes timestamp before sign and
 * passes them to BaseRequest in that class's client_id, sign, timestamp order.
 */
package com.telrivo.android.data.bean;

/**
 * 手机号码登录Req
 */

public class MobileLoginReq extends BaseRequest {
    public String phone;
    public String code;

    public MobileLoginReq(String phone,
                          String code,
                          String client_id,
                          String timestamp,
                          String sign) {
        super(client_id, sign, timestamp);
        this.phone = phone;
        this.code = code;
    }
}
