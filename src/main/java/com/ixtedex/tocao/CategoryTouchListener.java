package com.ixtedex.tocao;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the category panel's empty part closes it; touches never reach the pictures below. */
public class CategoryTouchListener implements View.OnTouchListener {
    private final TocaoMakerWaterFallActivity activity;

    public CategoryTouchListener(TocaoMakerWaterFallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.hideCategoryList();
        }
        return true;
    }
}
