package com.lorrono.library;

import android.support.v4.app.Fragment;

/**
 * My messages: replies and my topics as tabs; "tab" picks the first.
 */
public class MyMessageActivity extends FragmentHostActivity {
    @Override
    protected Fragment newFragment() {
        return new MyMessageFragment();
    }
}
