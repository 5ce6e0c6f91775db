/*
 * Pages over fragments with a matching title list. getPageTitle reads titles at the same position
 * as getItem, so titles needs at least as many entries as fragments. The one-argument constructor
 * leaves both lists null, and getCount then returns 0.
 */
package com.sky.manhua.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SearchFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    
    public SearchFragmentAdapter(FragmentManager fm ) {
        super(fm);
    }
    
    public SearchFragmentAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments==null?0:fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
    
}
