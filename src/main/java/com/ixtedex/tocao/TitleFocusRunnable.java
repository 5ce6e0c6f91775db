package com.ixtedex.tocao;

/** Scrolls the focused title into view once the keyboard is up. */
public class TitleFocusRunnable implements Runnable {
    private final TocaoMakerActivity activity;

    public TitleFocusRunnable(TocaoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.smoothScrollTo(0, activity.titleEdit.getTop());
    }
}
