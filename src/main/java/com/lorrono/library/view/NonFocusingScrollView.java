/*
 * Scroll view that keeps focus requests from reaching its children.
 */
package com.lorrono.library.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NonFocusingScrollView extends ScrollView {

	public NonFocusingScrollView(Context context) {
		super(context);

	}

	public NonFocusingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NonFocusingScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Returning true reports focus as handled without giving it to any child, so no descendant
	 * takes focus through this path.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		return true;
	}
}
