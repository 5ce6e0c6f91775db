package com.telrivo.android.fragment;

import android.support.v4.view.ViewPager;

/** The sticker pages: the shown page is remembered and its dot marked. */
public class SmiliesPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SmiliesFragment fragment;

    public SmiliesPageChangeListener(SmiliesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPage = position;
        if (fragment.pageIndicators == null) return;
        for (int i = 0; i < fragment.pageIndicators.size(); i++) fragment.pageIndicators.get(i).setSelected(i == position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
