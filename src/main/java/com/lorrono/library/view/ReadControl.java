package com.lorrono.library.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * What the reader's page views ask of the reader: taps (dispatch), hints, merging a double page,
 * closing the menu, and redrawing a page that was reloaded.
 */
public interface ReadControl {
    void dispatch(MotionEvent event);

    void showToastFromRead(int resId);

    void toggleDouble(View view);

    void closeMenu();

    /** The page at the (displayed) position failed to load and its reload was tapped: the reader loads it again. */
    void refreshPage(int position);
}
