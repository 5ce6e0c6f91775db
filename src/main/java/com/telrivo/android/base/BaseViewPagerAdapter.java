/*
 * Pages a list of Views directly: instantiateItem adds the item to the container and returns it as
 * the page key, isViewFromObject matches by identity, and destroyItem removes it again. Items that
 * are not Views fail at the cast.
 */
package com.telrivo.android.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseViewPagerAdapter<T> extends PagerAdapter {

  private List<T> items;

  public BaseViewPagerAdapter(List<T> items) {
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public boolean isViewFromObject(View v, Object o) {
    return v == o;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView((View) items.get(position), 0);
    return items.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) items.get(position));
  }

  @Override
  public CharSequence getPageTitle(int position) {

    // The title is the view's tag, which must be a CharSequence or null.
    if (items.get(position) instanceof View)
      return (CharSequence) (((View) items.get(position)).getTag());

    if (items.get(position) instanceof ViewGroup)
      return (CharSequence) (((ViewGroup) items.get(position)).getTag());

    return super.getPageTitle(position);
  }

}
