package com.lorrono.library;

import com.lorrono.library.view.ViewPager;

/**
 * Turning past the first or the last page opens the next or the previous chapter, by the reading
 * direction: reading left to right, the left edge is the previous chapter.
 */
public class ReadEdgeScrollListener implements ViewPager.b {
    private final ReadActivity activity;

    public ReadEdgeScrollListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doLeft() {
        if (activity.isForwardOrder()) activity.gotoPreviousVolume(true);
        else activity.gotoNextVolume(true);
    }

    @Override
    public void doRight() {
        if (activity.isForwardOrder()) activity.gotoNextVolume(true);
        else activity.gotoPreviousVolume(true);
    }
}
