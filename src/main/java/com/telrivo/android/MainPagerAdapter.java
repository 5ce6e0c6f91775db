/*
 * FragmentPagerAdapter over the fragment list built by MainActivity: a position maps straight to a
 * list index, and the count is the list size. The list reference is stored as given, so it is the
 * same object MainActivity filled.
 */
package com.telrivo.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Custom PagerAdapter
 */

class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;
    final ArrayList fragments;

    MainPagerAdapter(MainActivity activity,
                     FragmentManager fm,
                     ArrayList list) {
        super(fm);
        this.activity = activity;
        fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The raw list needs a cast; a non-Fragment element would throw ClassCastException here.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
