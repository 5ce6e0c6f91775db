package com.telrivo.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView whose content starts with a header (addHeader). The listener hears how far the
 * header has scrolled away: 0 at the top, 1 once it is out of sight.
 */
public class HeaderPercentScrollView extends ScrollView {
    public interface HeaderListener {
        void onScroll(float persent);
    }

    private View header;
    private HeaderListener headerListener;

    public HeaderPercentScrollView(Context context) {
        super(context);
    }

    public HeaderPercentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderPercentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts view above the scrolled content (a vertical LinearLayout is made when there is none). */
    public void addHeader(View view) {
        header = view;
        View content = getChildAt(0);
        if (!(content instanceof LinearLayout)) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            if (content != null) {
                removeView(content);
                column.addView(content);
            }
            addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content = column;
        }
        ((LinearLayout) content).addView(view, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderListener(HeaderListener listener) {
        headerListener = listener;
    }

    public int getZScrollY() {
        return getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (headerListener != null && header != null && header.getHeight() > 0) {
            headerListener.onScroll(Math.min(1f, Math.max(0f, t / (float) header.getHeight())));
        }
    }
}
