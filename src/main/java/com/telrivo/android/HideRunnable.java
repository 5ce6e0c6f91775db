package com.telrivo.android;

/** Hides the player controller. */
class HideRunnable implements Runnable {
    private final VideoViewActivity activity;

    HideRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideHandler.sendEmptyMessage(2);
    }
}
