package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/* Small working replacement for ViewPagerIndicator's CirclePageIndicator (served only as an apklib): one dot a page. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private int current;
    private ViewPager.OnPageChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) { super(context); }

    public CirclePageIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setViewPager(ViewPager view) {
        pager = view;
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) { listener = l; }

    public void setCurrentItem(int item) { current = item; if (pager != null) pager.setCurrentItem(item); invalidate(); }

    public void notifyDataSetChanged() { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float r = getHeight() / 4f;
        for (int i = 0; i < n; i++) {
            paint.setColor(i == current ? 0xffffffff : 0x88ffffff);
            canvas.drawCircle(getWidth() / 2f + (i - (n - 1) / 2f) * r * 3, getHeight() / 2f, r, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int px) { if (listener != null) listener.onPageScrolled(position, offset, px); }

    @Override
    public void onPageSelected(int position) { current = position; invalidate(); if (listener != null) listener.onPageSelected(position); }

    @Override
    public void onPageScrollStateChanged(int state) { if (listener != null) listener.onPageScrollStateChanged(state); }
}
