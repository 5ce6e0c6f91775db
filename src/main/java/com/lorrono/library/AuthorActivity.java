package com.lorrono.library;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorrono.library.util.SearchTracker;

public class AuthorActivity extends FragmentActivity {

    private String authorTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an intent this is "". A missing "tag" extra yields null. Read before
        // super.onCreate, where a restored CommonFragment asks for it.
        authorTag = getIntent() != null ? getIntent().getStringExtra("tag") : "";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);

        if (savedInstanceState == null) {
            openAuthorFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void back() {
        finish();
    }

    private void openAuthorFragment() {
        CommonFragment comic = new CommonFragment();
        // All intent extras are forwarded unchanged as the fragment's arguments.
        comic.setArguments(getIntent().getExtras());
        SearchTracker.author(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, comic, "author").commitAllowingStateLoss();
    }

    public String getAuthorName() {
        return authorTag;
    }

}
