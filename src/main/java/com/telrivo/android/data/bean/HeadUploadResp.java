/*
 * Reads an uploaded image's URL, with its width, height and type carried in ImgInfoBean.
 */
package com.telrivo.android.data.bean;

public class HeadUploadResp extends BaseResponse {
    public String url;
    public ImgInfoBean info;

    @Override
    public String toString() {
        return "{" +
                "url='" + url + '\'' +
                ", info=" + info +
                '}';
    }
}
