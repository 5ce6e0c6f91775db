package com.telrivo.android.module.setting;

import android.text.Editable;
import android.text.TextWatcher;

class VcodeTextWatcher implements TextWatcher {
    final BindPhoneActivity activity;

    VcodeTextWatcher(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence currentText, int start, int before, int count) {
        this.activity.vcode = currentText.toString();
        this.activity.setBindEnabled(currentText.length() == 6 && this.activity.phoneNumber.length() == 11 && !this.activity.phoneNumber.contains(" "));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
