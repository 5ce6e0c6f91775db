package com.lorrono.library;

/**
 * The settings, from the account screen: the reader's settings screen, which its fragment's back
 * button closes; signing out ends it with RESULT_OK.
 */
public class SettingActivity extends ReadSettingActivity {
    public void backResultOk() {
        setResult(RESULT_OK);
        finish();
    }
}
