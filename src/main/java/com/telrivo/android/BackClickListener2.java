package com.telrivo.android;

import android.app.Activity;

/** The discovery list screens' title-bar back button: closes the screen. */
public class BackClickListener2 extends BackClickListener {
    public BackClickListener2(Activity activity) {
        super(activity);
    }
}
