/*
 * Holds an image's pixel width and height and its type string, as returned in HeadUploadResp;
 * missing sizes read as 0.
 */
package com.telrivo.android.data.bean;

/**
 * "width": 200,
 * "height": 200,
 * "type": "jpeg"
 */

public class ImgInfoBean {
    public int width;
    public int height;
    public String type;

    @Override
    public String toString() {
        return "{" +
                "width=" + width +
                ", height=" + height +
                ", type='" + type + '\'' +
                '}';
    }
}
