package com.telrivo.android.data.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * Holds one banner's cover and title and its android_type and android_object strings. It extends
 * the XBanner library's SimpleBannerInfo, so these beans can be handed to that library's banner
 * views.
 */
public class BannerBean extends SimpleBannerInfo {
    public String cover;

    public String title;

    public String android_type;

    public String android_object;


    @Override
    public Object getXBannerUrl() {
        return null;
    }

    @Override
    public String toString() {
        return "{" +
                "cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", android_type='" + android_type + '\'' +
                ", android_object='" + android_object + '\'' +
                '}';
    }
}
