package com.telrivo.android.helper;

import android.app.Activity;
import android.view.View;

/**
 * Hides the on-screen navigation bar while a full-screen video plays and shows it again.
 * hideDelay and showDelay are the ms to wait before hiding and before showing.
 */
public class VideoLoadingHelper {
    private final Activity activity;
    private final int hideDelay;
    private final int showDelay;

    public VideoLoadingHelper(Activity activity, int hideDelay, int showDelay) {
        this.activity = activity;
        this.hideDelay = hideDelay;
        this.showDelay = showDelay;
    }

    public void hide() {
        final View decor = activity.getWindow().getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }, hideDelay);
    }

    public void show() {
        final View decor = activity.getWindow().getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }, showDelay);
    }
}
