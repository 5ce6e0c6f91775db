package com.telrivo.android.customview;

import android.support.v7.widget.DefaultItemAnimator;

/** The item animator of the task teams' list: rows fade in and out, moves slide. */
public class ListItemAnimator extends DefaultItemAnimator {
}
