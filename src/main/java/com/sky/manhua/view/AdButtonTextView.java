package com.sky.manhua.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The button of an article's ad strip: a rounded rectangle in the colour the ad gives, or the
 * default look.
 */
public class AdButtonTextView extends TextView {
	private static final int DEFAULT_BACKGROUND = Color.parseColor("#FFC107");
	private static final int DEFAULT_TEXT = Color.WHITE;

	public AdButtonTextView(Context context) {
		super(context);
	}

	public AdButtonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRectBackground(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
		drawable.setColor(color);
		setBackgroundDrawable(drawable);
	}

	public void setDefaultBackground() {
		setRectBackground(DEFAULT_BACKGROUND);
	}

	public void setDefaultTextColor() {
		setTextColor(DEFAULT_TEXT);
	}
}
