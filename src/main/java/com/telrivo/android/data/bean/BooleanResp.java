package com.telrivo.android.data.bean;

import com.google.gson.a.c_2;

/**
 * 封装一个{"following":true}返回
 */

public class BooleanResp extends BaseResponse {
    /**
     * following:用于话题关注
     */
    @c_2(a = "success",b = "following")
    public boolean success;

    /**
     * Prints only success, leaving out the inherited error and detail.
     */
    @Override
    public String toString() {
        return "{" +
                "success=" + success +
                '}';
    }
}
