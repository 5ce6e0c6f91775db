package com.telrivo.android;

import android.app.Activity;

/** PeopleDetailActivity's back button: closes the screen. */
public class PeopleDetailBackClickListener extends BackClickListener {
    public PeopleDetailBackClickListener(Activity activity) {
        super(activity);
    }
}
