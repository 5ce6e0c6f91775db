package com.h6ah4i.android.widget.verticalseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/* Stand-in for the android-verticalseekbar widget (not served): a plain SeekBar. */
public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) { super(context); }

    public VerticalSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }
}
