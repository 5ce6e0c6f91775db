package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Saving the profile failed: the error is shown and the edits stay. */
public class ProfileErrorListener implements Response.ErrorListener {
    private final EditUserProfileFragment fragment;

    public ProfileErrorListener(EditUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.hideProgress();
        fragment.handleUpdateUserInfoError(error);
    }
}
