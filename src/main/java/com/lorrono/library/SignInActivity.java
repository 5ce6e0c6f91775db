package com.lorrono.library;

import android.support.v4.app.Fragment;

/**
 * Signing in (LoginNavigator.gotoSignIn): hosts SignInFragment.
 */
public class SignInActivity extends FragmentHostActivity {
    @Override
    protected Fragment newFragment() {
        return SignInFragment.newInstance();
    }
}
