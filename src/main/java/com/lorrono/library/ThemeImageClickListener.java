package com.lorrono.library;

import android.view.View;

/** A locked category (signed out) asks to sign in. */
public class ThemeImageClickListener implements View.OnClickListener {
    private final SearchPageFragment fragment;

    public ThemeImageClickListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.registerPush();
    }
}
