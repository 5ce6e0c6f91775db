package com.ixtedex.tocao;

import com.ixtedex.MakerState;

/** Builds the tocao picture off the UI thread and tells the maker's handler how it went. */
public class PreviewBuildThread extends Thread {
    private final TocaoMakerActivity activity;

    public PreviewBuildThread(TocaoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MakerState.mPublishBitmap = activity.buildResultBitmap();
        } catch (Throwable e) {
            MakerState.mPublishBitmap = null;
        }
        activity.messageHandler.sendEmptyMessage(MakerState.mPublishBitmap != null ? TocaoMakerActivity.DEFAULT_MESSAGE : 1);
    }
}
