/*
 * Keeps BindPhoneActivity's phoneNumber and its send and bind button states in step with the phone
 * field on every text change.
 */
package com.telrivo.android.module.setting;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    final BindPhoneActivity activity;

    PhoneTextWatcher(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence currentText, int start, int before, int count) {
        this.activity.phoneNumber = currentText.toString();
        // Needs exactly 11 characters with no space: "138 0013800" is 11 long but contains a
        // space, so sending stays disabled.
        this.activity.setSendEnabled(currentText.length() == 11 && !currentText.toString().contains(" "));
        // Binding additionally requires the activity's vcode to be 6 characters long at this
        // moment.
        this.activity.setBindEnabled(currentText.length() == 11 && !currentText.toString().contains(" ") && this.activity.vcode.length() == 6);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
