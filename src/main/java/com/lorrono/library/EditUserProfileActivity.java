package com.lorrono.library;

import android.support.v4.app.Fragment;

/**
 * Editing the signed-in user's profile.
 */
public class EditUserProfileActivity extends FragmentHostActivity {
    @Override
    protected Fragment newFragment() {
        return new EditUserProfileFragment();
    }
}
