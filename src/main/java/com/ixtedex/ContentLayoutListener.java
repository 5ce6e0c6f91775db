package com.ixtedex;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tracks whether the soft keyboard is showing over the preview screen. */
public class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BasePreviewActivity activity;
    private final View content;
    private final Rect visible = new Rect();

    public ContentLayoutListener(BasePreviewActivity activity, View content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onGlobalLayout() {
        content.getWindowVisibleDisplayFrame(visible);
        int screenHeight = content.getRootView().getHeight();
        activity.softInputEnabled = screenHeight - visible.bottom > screenHeight / 4;
    }
}
