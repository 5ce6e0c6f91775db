package com.lorrono.library;

/** Starts the reader's loading animation once the loading view is laid out. */
public class AnimationStarter implements Runnable {
    private final BaseReadFragmentActivity activity;

    public AnimationStarter(BaseReadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingAnimation != null) activity.loadingAnimation.start();
    }
}
