package com.telrivo.android;

import android.app.Activity;

/** NewMessageActivity's title-bar back button: closes the screen. */
public class BackClickListener3 extends BackClickListener {
    public BackClickListener3(Activity activity) {
        super(activity);
    }
}
