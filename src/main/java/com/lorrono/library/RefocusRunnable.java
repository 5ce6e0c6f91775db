package com.lorrono.library;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard from the view that had the focus. */
public class RefocusRunnable implements Runnable {
    private final BaseFragmentActivity activity;
    private final View focusView;

    public RefocusRunnable(BaseFragmentActivity activity, View focusView) {
        this.activity = activity;
        this.focusView = focusView;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }
}
