package com.lorrono.library;

import android.view.MotionEvent;
import android.view.View;

/** Touching the suggestions puts the keyboard away; the list still scrolls. */
public class HintTouchListener implements View.OnTouchListener {
    private final SearchFragment fragment;

    public HintTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) fragment.hideKeyboard();
        return false;
    }
}
