package com.lorrono.library;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The e-mail field is filled or not; the submit button is on only when all three are.
 * PasswordWatcher and ConfirmPasswordWatcher extend it for the other two fields.
 */
public class EmailWatcher implements TextWatcher {
    final SignUpActivity activity;

    public EmailWatcher(SignUpActivity activity) {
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
        setFilled(!TextUtils.isEmpty(s));
        activity.submitButton.setEnabled(activity.emailValid && activity.passwordValid && activity.confirmValid);
    }

    /** Notes whether this watcher's field is filled. */
    void setFilled(boolean filled) {
        activity.emailValid = filled;
    }
}
