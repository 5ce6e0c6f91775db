package com.sky.manhua.view;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/** The material spinner of the pull-to-refresh circle (the support library's CircularProgressDrawable under the app's names). */
public class MaterialProgressDrawable extends CircularProgressDrawable {
    private final View parent;

    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
        this.parent = parent;
    }

    public void showArrow(boolean show) {
        setArrowEnabled(show);
    }

    /** Size 0 is the large spinner, else the default (small) one. */
    public void updateSizes(int size) {
        setStyle(size == LARGE ? LARGE : DEFAULT);
    }

    @Override
    public void start() {
        super.start();
        parent.invalidate();
    }
}
