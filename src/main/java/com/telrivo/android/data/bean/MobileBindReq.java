/*
 * Phone-binding request body that declares its own user_id and access_token rather than extending
 * BaseTokenRequest.
 */
package com.telrivo.android.data.bean;

/**
 * 手机号码绑定Req
 * 继承手机号码登录,User id 与 token
 */

public class MobileBindReq extends MobileLoginReq {
    public Long user_id;
    public String access_token;


    public MobileBindReq(String phone,
                         String code,
                         long user_id,
                         String access_token,
                         String client_id,
                         String timestamp,
                         String sign) {
        // The argument order differs from BaseTokenRequest: phone and code come first, then user
        // id and token, then client id, timestamp and sign.
        super(phone, code, client_id, timestamp, sign);
        this.user_id = user_id;
        this.access_token = access_token;
    }
}
