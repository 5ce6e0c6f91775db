package com.telrivo.android.fragment;

import android.view.MotionEvent;
import android.view.View;

/** Touching the results puts the keyboard away; the list still scrolls. */
public class ListTouchListener implements View.OnTouchListener {
    private final SearchComicFragment fragment;

    public ListTouchListener(SearchComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) fragment.hideKeyboard();
        return false;
    }
}
