package com.telrivo.android;

import android.app.Activity;

/** The discovery list screens' title-bar back button: closes the screen. */
public class DiscoveryHotBackClickListener extends BackClickListener {
    public DiscoveryHotBackClickListener(Activity activity) {
        super(activity);
    }
}
