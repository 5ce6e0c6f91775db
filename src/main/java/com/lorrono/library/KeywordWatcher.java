package com.lorrono.library;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The typed keyword: the clear button shows while there is text, and suggestions are asked for
 * once typing pauses (300 ms); an empty input hides them.
 */
public class KeywordWatcher implements TextWatcher {
    private final SearchFragment fragment;

    public KeywordWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.pendingKeyword = s.toString().trim();
        fragment.clearKeywordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        fragment.handler.removeMessages(0);
        if (fragment.pendingKeyword.length() > 0) {
            fragment.handler.sendEmptyMessageDelayed(0, 300);
        } else {
            fragment.hintLayout.setVisibility(View.GONE);
        }
    }
}
