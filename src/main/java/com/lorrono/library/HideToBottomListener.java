package com.lorrono.library;

import android.view.View;

/** When its hiding animation ends, the view is gone. */
public class HideToBottomListener extends HideBelowAnimListener {
    public HideToBottomListener(BaseFragmentActivity activity, View view) {
        super(activity, view);
    }
}
