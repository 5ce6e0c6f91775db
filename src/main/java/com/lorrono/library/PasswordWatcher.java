package com.lorrono.library;

/** The password field is filled or not; the submit button is on only when all three are (as EmailWatcher). */
public class PasswordWatcher extends EmailWatcher {
    public PasswordWatcher(SignUpActivity activity) {
        super(activity);
    }

    @Override
    void setFilled(boolean filled) {
        activity.passwordValid = filled;
    }
}
