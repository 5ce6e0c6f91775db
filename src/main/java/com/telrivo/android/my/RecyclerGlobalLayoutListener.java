package com.telrivo.android.my;

import android.view.ViewTreeObserver;

/** SmallNoteRecyclerViewActivity's first layout pass: loads the first page once, then stops listening. */
public class RecyclerGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SmallNoteRecyclerViewActivity activity;

    public RecyclerGlobalLayoutListener(SmallNoteRecyclerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.loadNotes(true, false, false);
    }
}
