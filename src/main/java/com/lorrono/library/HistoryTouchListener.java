package com.lorrono.library;

import android.view.MotionEvent;
import android.view.View;

/** Touching the history puts the keyboard away; the list still scrolls. */
public class HistoryTouchListener implements View.OnTouchListener {
    private final SearchFragment fragment;

    public HistoryTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) fragment.hideKeyboard();
        return false;
    }
}
