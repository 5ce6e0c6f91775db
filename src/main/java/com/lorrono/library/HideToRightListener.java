package com.lorrono.library;

import android.view.View;

/** When its hiding animation ends, the view is gone. */
public class HideToRightListener extends HideBelowAnimListener {
    public HideToRightListener(BaseFragmentActivity activity, View view) {
        super(activity, view);
    }
}
