package com.lorrono.library;

import android.view.View;

/** When its hiding animation ends, the view is gone. */
public class FadeOutListener extends HideBelowAnimListener {
    public FadeOutListener(BaseFragmentActivity activity, View view) {
        super(activity, view);
    }
}
