package com.lorrono.library;

/** The repeated password field is filled or not; the submit button is on only when all three are (as EmailWatcher). */
public class ConfirmPasswordWatcher extends EmailWatcher {
    public ConfirmPasswordWatcher(SignUpActivity activity) {
        super(activity);
    }

    @Override
    void setFilled(boolean filled) {
        activity.confirmValid = filled;
    }
}
