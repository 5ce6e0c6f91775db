package com.sky.manhua.view;

import android.support.v4.view.PagerAdapter;

/**
 * A PagerAdapter whose pages are made and dropped through the View-based calls
 * (instantiateItem(View, int), destroyItem(View, int, Object)), which PagerAdapter's
 * ViewGroup-based calls forward to.
 */
public abstract class BasePagerAdapter2 extends PagerAdapter {
}
