package com.lorrono.library;

import android.view.View;

/** A long press on a page of the list merges or divides its double page. */
public class PageLongClickListener implements View.OnLongClickListener {
    private final ReadActivity.PageAdapter adapter;

    public PageLongClickListener(ReadActivity.PageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getContext() instanceof ReadActivity) ((ReadActivity) v.getContext()).toggleDouble(v);
        return true;
    }
}
