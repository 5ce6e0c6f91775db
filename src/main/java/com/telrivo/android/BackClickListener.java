package com.telrivo.android;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: it closes the activity, or, where a view binder set it up, hands
 * the click to its target's onClick (which closes the screen for the back button's id).
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;
    private final View.OnClickListener target;

    public BackClickListener(Activity activity) {
        this.activity = activity;
        this.target = null;
    }

    /** For a ButterKnife view binder: the click goes to target's onClick. */
    public BackClickListener(Object binder, View.OnClickListener target) {
        this.activity = null;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (target != null) target.onClick(v);
        else activity.finish();
    }
}
