package com.telrivo.android;

import android.app.Activity;

/** NewMessageActivity's title-bar back button: closes the screen. */
public class NewMessageBackClickListener extends BackClickListener {
    public NewMessageBackClickListener(Activity activity) {
        super(activity);
    }
}
