package com.ixtedex;

/** Closes the publish dialog a while after the success message shows. */
public class DismissDelayTask implements Runnable {
    private final BasePreviewActivity activity;

    public DismissDelayTask(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.publishDialog.isShowing()) {
            activity.publishDialog.dismiss();
        }
    }
}
