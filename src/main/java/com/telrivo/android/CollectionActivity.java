package com.telrivo.android;

import android.os.Bundle;

/** The user's favourites, reached from the "me" tab (NewMyActivity): PopularActivity's favourites list ("isFavor"). */
public class CollectionActivity extends PopularActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isFavor", true);
        super.onCreate(savedInstanceState);
    }
}
