package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Signing up failed: the error is shown. */
public class SignUpErrorListener implements Response.ErrorListener {
    private final SignUpActivity activity;

    public SignUpErrorListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideProgress();
        activity.onSignUpError(error);
    }
}
