package com.telrivo.android;

import com.google.gson.Gson;
import com.sky.manhua.entity.Banner;
import com.sky.manhua.tool.HttpUtils;

/** HomeContentTablayoutActivity's home ad: its items that may be shown join the banner's pages. */
public class AdCallback extends HttpUtils.HttpCallback<Banner> {
    private final HomeContentTablayoutActivity activity;

    public AdCallback(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public Banner parseObect(String str) {
        return new Gson().fromJson(str, Banner.class);
    }

    @Override
    public void onSuccess(Banner result) {
        activity.adLoading = false;
        if (activity.isFinishing() || result == null || result.data == null || activity.bannerData == null) return;
        boolean added = false;
        for (Banner.BannerItem item : result.data) {
            if (item.is_allow_show) {
                item.is_ad = true;
                activity.bannerData.data.add(Math.min(1, activity.bannerData.data.size()), item);
                added = true;
            }
        }
        if (added) activity.showBanner(activity.bannerData);
    }

    @Override
    public void onFail() {
        activity.adLoading = false;
    }
}
