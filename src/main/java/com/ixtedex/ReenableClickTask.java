package com.ixtedex;

/** Pictures are clickable again after the short block. */
public class ReenableClickTask implements Runnable {
    private final BasePreviewActivity activity;

    public ReenableClickTask(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BasePreviewActivity.picsClickAble = true;
    }
}
