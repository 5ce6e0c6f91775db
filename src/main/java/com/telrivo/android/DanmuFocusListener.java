package com.telrivo.android;

import android.view.View;

/** The comment input lost focus: the keyboard closes. */
class DanmuFocusListener implements View.OnFocusChangeListener {
    private final VideoViewActivity activity;

    DanmuFocusListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.hideKeyboard();
        }
    }
}
