package com.telrivo.android;

import android.text.Editable;
import android.text.TextWatcher;

import com.sky.manhua.tool.AppUtils;

/** ActiveEmailActivity's email input: the OK button is enabled only while the text is an email address. */
public class EmailInputWatcher implements TextWatcher {
    private final ActiveEmailActivity activity;

    public EmailInputWatcher(ActiveEmailActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        activity.okButton.setEnabled(AppUtils.isEmail(s.toString()));
    }
}
