package com.telrivo.android;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** SearchFragmentActivity's input: typed text brings suggestions, an emptied input the history and hot words. */
public class SearchTextWatcher implements TextWatcher {
    private final SearchFragmentActivity activity;

    public SearchTextWatcher(SearchFragmentActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        activity.historyContainer.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(s)) activity.showSearchHistory();
        else activity.loadSuggestions(s.toString(), true);
    }
}
