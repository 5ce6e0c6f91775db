package com.telrivo.android;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/** HomeContentTablayoutActivity: the floating button is gone once it has faded out. */
public class FabHideListener implements ViewPropertyAnimatorListener {
    public FabHideListener(HomeContentTablayoutActivity activity) {
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
