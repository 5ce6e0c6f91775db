/*
 * Draws text pinned to the top edge: font padding is off, gravity gains TOP, and onDraw draws the
 * Layout itself on a canvas shifted upward.
 */
package com.telrivo.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TopAlignedTextView extends TextView {
	public TopAlignedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopAlignedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setIncludeFontPadding(false);
		setGravity(Gravity.TOP | getGravity());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			TextPaint paint = getPaint();
			paint.setColor(getCurrentTextColor());
			paint.drawableState = getDrawableState();
			canvas.save();
			Paint.FontMetrics fm = paint.getFontMetrics();
			// With a measured height of 50 and a font extent of 40, h is 36 and dy is 14, so the
			// text moves 14 px up.
			float h = (fm.bottom-fm.top)*0.9f ;
			// shift the text up by the space left over below the glyph height
			int dy = (int) Math.abs(getMeasuredHeight() - h);
			canvas.translate(0, -dy);

			if (getLayout() != null) getLayout().draw(canvas);
			canvas.restore();
		} catch (Exception e) {
			// On any failure, this falls back to the standard TextView drawing.
			super.onDraw(canvas);
		}
	}
}
