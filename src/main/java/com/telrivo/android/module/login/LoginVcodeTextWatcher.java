package com.telrivo.android.module.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginVcodeTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginVcodeTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.pendingVcode = s.toString();
        activity.setLoginEnabled(s.length() == 6 && activity.pendingPhone.length() == 11 && !activity.pendingPhone.contains(" "));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
