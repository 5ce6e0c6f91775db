package com.telrivo.android;

import android.view.ViewTreeObserver;

/** HomeContentTablayoutActivity: once laid out, the pages take the height below the collapsed bar and the tabs. */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HomeContentTablayoutActivity activity;

    public GlobalLayoutListener(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.vpHome.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int height = activity.rootView.getHeight() - activity.toolbar.getHeight() - activity.tblHome.getHeight();
        if (height > 0) {
            activity.vpHome.getLayoutParams().height = height;
            activity.vpHome.requestLayout();
        }
    }
}
