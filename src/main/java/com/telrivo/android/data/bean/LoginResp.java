/*
 * Reads the result of a login: user name, user id, access token, avatar, and whether a phone is
 * bound.
 */
package com.telrivo.android.data.bean;

import com.google.gson.annotations.SerializedName;

public class LoginResp extends BaseResponse {

    /**
     * Accepts either user_name or user_login from the JSON, and user_avatar likewise accepts
     * either user_avatar or avatar.
     */
    @SerializedName(value = "user_name", alternate = "user_login")
    public String user_name;
    /**
     * This is a boxed Long, so it is null when the response carries no user_id.
     */
    public Long user_id;
    public String access_token;
    @SerializedName(value = "user_avatar", alternate = "avatar")
    public String user_avatar;
    public boolean is_bound_phone;

    @Override
    public String toString() {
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
