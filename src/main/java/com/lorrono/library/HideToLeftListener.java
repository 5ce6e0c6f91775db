package com.lorrono.library;

import android.view.View;

/** When its hiding animation ends, the view is gone. */
public class HideToLeftListener extends HideBelowAnimListener {
    public HideToLeftListener(BaseFragmentActivity activity, View view) {
        super(activity, view);
    }
}
