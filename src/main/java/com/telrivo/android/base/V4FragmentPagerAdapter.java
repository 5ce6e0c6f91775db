/*
 * Pages a fixed list of fragments, with titles taken by position from a parallel array.
 */
package com.telrivo.android.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class V4FragmentPagerAdapter extends FragmentPagerAdapter {

  private FragmentManager fragmentManager;

  private List<Fragment> fragments;

  String[] titles;

  public V4FragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
    super(fragmentManager);
    this.fragments = fragments;
    this.fragmentManager = fragmentManager;
    this.titles = titles;
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  /**
   * titles needs an entry for each fragment; a shorter array throws ArrayIndexOutOfBoundsException
   * when a tab asks for its title.
   */
  @Override
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }

}
