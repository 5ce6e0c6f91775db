package com.telrivo.android.data.bean;

import com.google.gson.a.c_2;

public class LoginResp extends BaseResponse {

    @c_2(a = "user_name", b = "user_login")
    public String user_name;
    /**
     * Boxed, so it stays null when not set, unlike the primitive ids in other beans.
     */
    public Long user_id;
    public String access_token;
    @c_2(a = "user_avatar",b = "avatar")
    public String user_avatar;
    public boolean is_bound_phone;

    @Override
    public String toString() {
        // Unlike the other beans, the output starts with the class name.
        return "LoginResp{" +
                "error='" + error + '\'' +
                ", detail='" + detail + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_id=" + user_id +
                ", access_token='" + access_token + '\'' +
                ", user_avatar='" + user_avatar + '\'' +
                ", is_bound_phone=" + is_bound_phone +
                '}';
    }
}
