package com.lorrono.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * A list of topics (of a comic, a user or the square); the extras go to TopicsFragment.
 */
public class TopicsActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        if (savedInstanceState == null) {
            Fragment fragment = new TopicsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void back() {
        finish();
    }

    /** The topics changed (a user signed in or out): the caller reloads its list. */
    public void setTopicResult() {
        setResult(RESULT_OK);
    }
}
