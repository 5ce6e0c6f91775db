package com.ixtedex.lormeza.view;

import android.content.Context;
import android.graphics.Rect;

/** The text inside a speech bubble: a maker text item that belongs to its bubble layout. */
public class BubbleEditText extends LormezaMakerTextView {
	BubbleEditLayout layout;

	public BubbleEditText(Context context) {
		super(context);
	}

	/** The bubble is what this text's pop window and moves act on; text and frame go into the bubble's bean. */
	public void setParant(BubbleEditLayout layout) {
		this.layout = layout;
		bean = layout.bean;
		setView(layout);
	}

	/** Restores the saved frame before the first layout. */
	public void setBoundRect(Rect rect) {
		left = oldLeft = rect.left;
		top = oldTop = rect.top;
		right = oldRight = rect.right;
		bottom = oldBottom = rect.bottom;
	}
}
