package com.telrivo.android.module.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginUseAccountNameWatcher implements TextWatcher {

    final LoginUseAccountActivity activity;

    LoginUseAccountNameWatcher(LoginUseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.account = s.toString();
        activity.setLoginEnabled(activity.account.length() > 0 && activity.password.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
