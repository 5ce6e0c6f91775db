package com.lorrono.library;

import android.support.v4.app.Fragment;

/**
 * Another user's page; the "user" extra is the user shown.
 */
public class UserOtherActivity extends FragmentHostActivity {
    @Override
    protected Fragment newFragment() {
        return new UserOtherFragment();
    }
}
