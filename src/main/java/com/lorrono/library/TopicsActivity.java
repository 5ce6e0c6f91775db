package com.lorrono.library;

import android.support.v4.app.Fragment;

/**
 * A list of topics (of a comic, a user or the square); the extras go to TopicsFragment.
 */
public class TopicsActivity extends FragmentHostActivity {
    @Override
    protected Fragment newFragment() {
        return new TopicsFragment();
    }

    /** The topics changed (a user signed in or out): the caller reloads its list. */
    public void setTopicResult() {
        setResult(RESULT_OK);
    }
}
