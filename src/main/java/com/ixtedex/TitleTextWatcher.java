package com.ixtedex;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows how many characters the title has. */
public class TitleTextWatcher implements TextWatcher {
    private final BasePreviewActivity activity;

    public TitleTextWatcher(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.editNumCount != null) {
            activity.editNumCount.setText(String.valueOf(s.length()));
        }
    }
}
