package com.lorrono.library;

import android.os.Handler;
import android.os.Message;

/** Message 0: the keyword stopped changing, so its suggestions are fetched. */
public class SearchHandler extends Handler {
    private final SearchFragment fragment;

    public SearchHandler(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && fragment.getActivity() != null && fragment.pendingKeyword.length() > 0) {
            fragment.fetchSuggestions(fragment.pendingKeyword);
        }
    }
}
