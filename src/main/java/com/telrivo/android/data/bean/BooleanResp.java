/*
 * Reads one boolean flag from a response into success, whether the server names it success or
 * following; a missing key leaves it false.
 */
package com.telrivo.android.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 封装一个{"following":true}返回
 */

public class BooleanResp extends BaseResponse {
    /**
     * following:用于话题关注
     */
    @SerializedName(value = "success", alternate = "following")
    public boolean success;

    @Override
    public String toString() {
        return "{" +
                "success=" + success +
                '}';
    }
}
