package com.lorrono.library;

import android.support.v4.app.Fragment;

/**
 * The reader's settings, from the reader.
 */
public class ReadSettingActivity extends FragmentHostActivity {
    @Override
    protected Fragment newFragment() {
        return new ReadSettingFragment();
    }
}
