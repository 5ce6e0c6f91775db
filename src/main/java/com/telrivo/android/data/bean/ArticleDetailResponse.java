/*
 * Wraps the single article of a detail response together with the error and detail strings
 * inherited from BaseResponse.
 */
package com.telrivo.android.data.bean;

public class ArticleDetailResponse extends BaseResponse {

    public ArticleDetailBean article;

    @Override
    public String toString() {
        return "{" +
                "error='" + error + '\'' +
                ", detail='" + detail + '\'' +
                ", article=" + article +
                '}';
    }
}
