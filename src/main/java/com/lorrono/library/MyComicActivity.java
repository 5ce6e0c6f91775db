package com.lorrono.library;

import android.support.v4.app.Fragment;

/**
 * My comics: recent reads, downloads and favorites as tabs; "tab" picks the first (0 recent, 1 download, 2 favorite).
 */
public class MyComicActivity extends FragmentHostActivity {
    @Override
    protected Fragment newFragment() {
        return new MyComicPagerFragment();
    }
}
