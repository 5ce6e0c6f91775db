package com.sky.manhua.view;

import android.support.v4.view.PagerAdapter;

/** Base of the app's page adapters built from views. */
public abstract class BasePagerAdapter extends PagerAdapter {
}
