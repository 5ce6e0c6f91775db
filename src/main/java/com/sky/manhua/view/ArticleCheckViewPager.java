package com.sky.manhua.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the article check screen: one article a page. */
public class ArticleCheckViewPager extends ViewPager {
    public ArticleCheckViewPager(Context context) {
        super(context);
    }

    public ArticleCheckViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
