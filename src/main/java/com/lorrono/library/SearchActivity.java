package com.lorrono.library;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The comic search screen: it holds the SearchFragment (keyword input, history and results);
 * back() (the fragment's cancel button) closes it.
 */
public class SearchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SearchFragment fragment = new SearchFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public void back() {
        finish();
    }
}
