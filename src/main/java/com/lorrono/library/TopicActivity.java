package com.lorrono.library;

import android.support.v4.app.Fragment;

/**
 * One topic with its comments; the extras (comic, topic, user, type, reply_id) go to TopicFragment.
 */
public class TopicActivity extends FragmentHostActivity {
    @Override
    protected Fragment newFragment() {
        return new TopicFragment();
    }
}
