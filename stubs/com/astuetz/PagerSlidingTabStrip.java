/*
 * Stand-in for the app's fork of astuetz' PagerSlidingTabStrip (the served 1.0.1 lacks the fork's
 * selected text colour/typeface, indicator radius and padding): a scrolling row of text tabs, one
 * per ViewPager page, the selected one underlined by an indicator; clicking a tab selects its page.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout container;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int current;
    private int indicatorColor = 0xFF666666, underlineColor = 0x1A000000, dividerColor = 0x1A000000;
    private int indicatorHeight, underlineHeight, dividerPadding, tabPadding, indicatorPadding;
    private float radiusX, radiusY;
    private int textColor = 0xFF666666, selectedTextColor = 0xFF666666, textSize;
    private Typeface typeface, selectedTypeface;
    private int typefaceStyle = Typeface.NORMAL, selectedTypefaceStyle = Typeface.NORMAL;
    private boolean shouldExpand, allCaps = true;
    private int tabBackground;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        textSize = 12;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int pixels) {
                if (delegate != null) delegate.onPageScrolled(position, offset, pixels);
            }

            public void onPageSelected(int position) {
                current = position;
                updateTabStyles();
                View tab = container.getChildAt(position);
                if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 3), 0);
                invalidate();
                if (delegate != null) delegate.onPageSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        current = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void notifyDataSetChanged() {
        container.removeAllViews();
        if (pager == null || pager.getAdapter() == null) return;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            if (tabBackground != 0) tab.setBackgroundResource(tabBackground);
            container.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            boolean selected = i == current;
            tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setTypeface(selected ? selectedTypeface : typeface, selected ? selectedTypefaceStyle : typefaceStyle);
            tab.setAllCaps(allCaps);
            tab.setSelected(selected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, container.getWidth(), height, paint);
        View tab = container.getChildAt(current);
        if (tab != null) {
            paint.setColor(indicatorColor);
            canvas.drawRoundRect(new RectF(tab.getLeft() + indicatorPadding, height - indicatorHeight,
                    tab.getRight() - indicatorPadding, height), radiusX, radiusY, paint);
        }
        paint.setColor(dividerColor);
        for (int i = 0; i < container.getChildCount() - 1; i++) {
            View t = container.getChildAt(i);
            canvas.drawLine(t.getRight(), dividerPadding, t.getRight(), height - dividerPadding, paint);
        }
    }

    private void restyle() {
        updateTabStyles();
        invalidate();
    }

    public int getCurrentPosition() { return current; }
    public void setIndicatorColor(int color) { indicatorColor = color; invalidate(); }
    public void setIndicatorColorResource(int res) { setIndicatorColor(getResources().getColor(res)); }
    public void setIndicatorHeight(int px) { indicatorHeight = px; invalidate(); }
    public void setIndicatorRadius(int rx, int ry) { radiusX = rx; radiusY = ry; invalidate(); }
    public void setIndicatorPadding(int px) { indicatorPadding = px; invalidate(); }
    public void setUnderlineColor(int color) { underlineColor = color; invalidate(); }
    public void setUnderlineColorResource(int res) { setUnderlineColor(getResources().getColor(res)); }
    public void setUnderlineHeight(int px) { underlineHeight = px; invalidate(); }
    public void setDividerColor(int color) { dividerColor = color; invalidate(); }
    public void setDividerColorResource(int res) { setDividerColor(getResources().getColor(res)); }
    public void setDividerPadding(int px) { dividerPadding = px; invalidate(); }
    public void setScrollOffset(int px) { }
    public void setShouldExpand(boolean expand) { shouldExpand = expand; notifyDataSetChanged(); }
    public void setAllCaps(boolean caps) { allCaps = caps; restyle(); }
    public void setTextSize(int sp) { textSize = sp; restyle(); }
    public void setTextColor(int color) { textColor = color; restyle(); }
    public void setTextColorResource(int res) { setTextColor(getResources().getColor(res)); }
    public void setSelectedTextColor(int color) { selectedTextColor = color; restyle(); }
    public void setSelectedTextColorResource(int res) { setSelectedTextColor(getResources().getColor(res)); }
    public void setTypeface(Typeface face, int style) { typeface = face; typefaceStyle = style; restyle(); }
    public void setSelectedTypeface(Typeface face, int style) { selectedTypeface = face; selectedTypefaceStyle = style; restyle(); }
    public void setTabBackground(int res) { tabBackground = res; notifyDataSetChanged(); }
    public void setTabPaddingLeftRight(int px) { tabPadding = px; restyle(); }
}
