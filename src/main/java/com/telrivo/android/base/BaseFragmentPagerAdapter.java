/*
 * Serves a fixed list of article detail fragments to a ViewPager, taking each tab title from the
 * fragment's own title.
 */
package com.telrivo.android.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrivo.android.module.article.detail.ArticleDetailFragment;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

  private FragmentManager fragmentManager;

  private List<ArticleDetailFragment> fragments;

  @Override
  public Fragment getItem(int position) {
    return getFragment(position);
  }

  public BaseFragmentPagerAdapter(FragmentManager fragmentManager, List<ArticleDetailFragment> fragments) {
    super(fragmentManager);
    this.fragments = fragments;
    this.fragmentManager = fragmentManager;
  }

  public ArticleDetailFragment getFragment(int index) {
    return fragments.get(index);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return fragments.get(position).getTitle();
  }

  /**
   * FragmentPagerAdapter names and finds its fragments by this ID, so using the fragment's hash
   * code gives a position a fresh entry when the list holds a different fragment there; a position
   * at or past the list size falls back to the default ID.
   */
  @Override
  public long getItemId(int position) {

    super.getItemId(position);

    // the item ID follows the fragment rather than its position
    return fragments != null && position < fragments.size() ? (long) fragments.get(position).hashCode() : super.getItemId(position);
  }

}
