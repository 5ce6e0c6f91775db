/*
 * Abstract base for response beans, carrying the error and detail strings that every subclass
 * inherits; it is only ever built as a subclass.
 */
package com.telrivo.android.data.bean;

/**
 * 基石
 */

public abstract class BaseResponse {


    public String error;
    public String detail;

    @Override
    public String toString() {
        return "{" +
                "error='" + error + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
