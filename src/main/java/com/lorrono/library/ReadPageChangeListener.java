package com.lorrono.library;

import android.support.v4.view.ViewPager;

/** A page turned in the pager: the reader's position, info line and divide button follow. */
public class ReadPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ReadActivity activity;

    public ReadPageChangeListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageIndex = position;
        activity.updatePageInfo(position);
        activity.updateDivideButton(position);
        activity.prefetchNextVolume(activity.pages.size(), position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
