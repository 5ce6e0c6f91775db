package com.lorrono.library;

import android.view.View;

import com.lorrono.library.view.KeyboardLayout;

/** While the keyboard is up and no results show, the search history is offered. */
public class KeyboardStateListener implements KeyboardLayout.onKybdsChangeListener {
    private final SearchFragment fragment;

    public KeyboardStateListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        if (state == KeyboardLayout.KEYBOARD_STATE_SHOW && fragment.comics.isEmpty() && fragment.historyListView != null) {
            fragment.historyListView.setVisibility(View.VISIBLE);
        }
    }
}
