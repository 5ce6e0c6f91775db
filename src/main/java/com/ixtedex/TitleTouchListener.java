package com.ixtedex;

import android.view.MotionEvent;
import android.view.View;

/** Touching the title marks it as the field being edited; the touch goes on to the field. */
public class TitleTouchListener implements View.OnTouchListener {
    private final BasePreviewActivity activity;

    public TitleTouchListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.titleEdit.setTag(true);
        }
        return false;
    }
}
