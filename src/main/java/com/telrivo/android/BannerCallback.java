package com.telrivo.android;

import com.google.gson.Gson;
import com.sky.manhua.entity.Banner;
import com.sky.manhua.tool.HttpUtils;

/** HomeContentTablayoutActivity's banner: shown when it has pages, then the home ad is asked for. */
public class BannerCallback extends HttpUtils.HttpCallback<Banner> {
    private final HomeContentTablayoutActivity activity;

    public BannerCallback(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public Banner parseObect(String str) {
        return new Gson().fromJson(str, Banner.class);
    }

    @Override
    public void onSuccess(Banner result) {
        activity.bannerLoading = false;
        if (activity.isFinishing() || result == null || result.data == null || result.data.isEmpty()) return;
        activity.bannerData = result;
        activity.showBanner(result);
        activity.loadAD();
    }

    @Override
    public void onFail() {
        activity.bannerLoading = false;
    }
}
