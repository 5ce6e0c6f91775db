/*
 * Phone registration body with login name, phone, code and avatar. Its constructor takes the
 * signing fields first, already in BaseRequest's own client_id, sign, timestamp order.
 */
package com.telrivo.android.data.bean;

/**
 * 手机号码注册Body
 */
public class MobileRegisterBody extends BaseRequest {
    public String phone;
    public String code;
    public String login;
    public String avatar;

    public MobileRegisterBody(String client_id, String sign, String timestamp, String login, String phone, String code, String avatar) {
        super(client_id, sign, timestamp);
        this.login = login;
        this.phone = phone;
        this.code = code;
        this.avatar = avatar;
    }
}
