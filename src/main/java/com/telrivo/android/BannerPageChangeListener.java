package com.telrivo.android;

import android.support.v4.view.ViewPager;

import com.sky.manhua.entity.Banner;

/** HomeContentTablayoutActivity's banner: the page shown is remembered; an ad page reports its impression. */
public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    private final HomeContentTablayoutActivity activity;

    public BannerPageChangeListener(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.bannerData == null || activity.bannerData.data == null || position >= activity.bannerData.data.size()) return;
        Banner.BannerItem item = activity.bannerData.data.get(position);
        activity.selectedBannerItem = item;
        if (item.is_ad && item.imp != null) activity.adIMP(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
