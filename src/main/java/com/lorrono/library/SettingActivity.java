package com.lorrono.library;

import android.support.v4.app.Fragment;

/**
 * The settings, from the account screen; signing out ends it with RESULT_OK.
 */
public class SettingActivity extends FragmentHostActivity {
    @Override
    protected Fragment newFragment() {
        return new ReadSettingFragment();
    }

    public void backResultOk() {
        setResult(RESULT_OK);
        finish();
    }
}
