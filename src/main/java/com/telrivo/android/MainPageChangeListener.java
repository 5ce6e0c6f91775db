/*
 * Keeps the bottom tabs in step with swipes: when the ViewPager selects a page, the tab at the
 * same index is selected. Scroll progress and scroll state callbacks are ignored.
 */
package com.telrivo.android;

import android.support.v4.view.ViewPager;

/**
 * Custom OnPageChangeListener
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener{
    final MainActivity activity;
    MainPageChangeListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // getTabAt returns null for an index without a tab, so the tab count must cover every page
        // index.
        activity.mTabNav.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
