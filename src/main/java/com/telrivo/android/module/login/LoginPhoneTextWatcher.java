/*
 * Watches the phone field of LoginActivity. Each change stores the text in pendingPhone and
 * recomputes whether the code button and the login button are enabled.
 */
package com.telrivo.android.module.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginPhoneTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginPhoneTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.pendingPhone = s.toString();
        // A value needs exactly 11 characters and no space, so "12345 67890" is 11 long but stays
        // disabled.
        activity.setVcodeEnabled(s.length() == 11 && !s.toString().contains(" "));
        // Login also needs pendingVcode to be 6 characters; that field must be non-null here.
        activity.setLoginEnabled(
                s.length() == 11 && !s.toString().contains(" ") && activity.pendingVcode.length() == 6);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
