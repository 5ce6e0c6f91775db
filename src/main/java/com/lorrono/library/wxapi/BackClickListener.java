package com.lorrono.library.wxapi;

import android.view.View;

/** The title bar's back: closes the screen. */
public class BackClickListener implements View.OnClickListener {
    private final WXEntryActivity activity;

    public BackClickListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
