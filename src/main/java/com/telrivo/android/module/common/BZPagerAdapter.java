/*
 * Base PagerAdapter holding an item list and a context. It reports a null list as zero pages and
 * matches pages by identity, so the object created for each page must be the page view itself.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class BZPagerAdapter<T> extends PagerAdapter {

    public Context context;
    public List<T> items;

    public BZPagerAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
