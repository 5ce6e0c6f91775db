package com.telrivo.android.fragment;

import android.view.View;

import com.lorrono.library.view.KeyboardLayout;

/** While the keyboard is up for a new keyword, the "nothing found" picture steps aside. */
public class KeyboardStateListener implements KeyboardLayout.onKybdsChangeListener {
    private final SearchComicFragment fragment;

    public KeyboardStateListener(SearchComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        if (state == KeyboardLayout.KEYBOARD_STATE_SHOW && fragment.noContentImage != null) {
            fragment.noContentImage.setVisibility(View.GONE);
        }
    }
}
