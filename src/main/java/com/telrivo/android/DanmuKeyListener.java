package com.telrivo.android;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the comment input sends the comment. */
class DanmuKeyListener implements View.OnKeyListener {
    private final VideoViewActivity activity;

    DanmuKeyListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.sendDanmu();
            }
            return true;
        }
        return false;
    }
}
