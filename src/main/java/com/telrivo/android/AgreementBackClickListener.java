package com.telrivo.android;

import android.app.Activity;
import android.view.View;

/** The user agreement screen's back button: closes the screen. */
public class AgreementBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public AgreementBackClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
