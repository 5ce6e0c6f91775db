package com.ixtedex.tocao;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** While the soft keyboard shows, the picture source panel is closed. */
public class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TocaoMakerActivity activity;
    private final View main;
    private final Rect visible = new Rect();

    public LayoutChangeListener(TocaoMakerActivity activity, View main) {
        this.activity = activity;
        this.main = main;
    }

    @Override
    public void onGlobalLayout() {
        main.getWindowVisibleDisplayFrame(visible);
        int height = main.getRootView().getHeight();
        if (height - visible.bottom > height / 4 && activity.selectPanelOpen) {
            activity.selectItemLayout.setVisibility(View.GONE);
            activity.selectPanelOpen = false;
        }
    }
}
