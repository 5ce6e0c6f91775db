package com.ixtedex.tocao;

/** Scrolls the focused content field into view once the keyboard is up. */
public class ContentFocusRunnable implements Runnable {
    private final TocaoMakerActivity activity;

    public ContentFocusRunnable(TocaoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.smoothScrollTo(0, activity.contentEdit.getTop());
    }
}
