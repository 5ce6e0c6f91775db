package com.torbevia.constants;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The mask editor's square editing area. */
public class TouchRelativeLayout extends RelativeLayout {
	public TouchRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
