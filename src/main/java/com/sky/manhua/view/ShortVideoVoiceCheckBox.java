/*
 * Check box that draws only the shortvideo_switch_button state list, at the drawable's own size in
 * the top-left corner, in place of the usual check box drawing.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.telrivo.android.R;

public class ShortVideoVoiceCheckBox extends CheckBox {
	StateListDrawable stateDrawable = (StateListDrawable) getResources()
			.getDrawable(R.drawable.shortvideo_switch_button);

	public ShortVideoVoiceCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false); // so that onDraw is called
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Passes the current view state so getCurrent returns the matching image.
		stateDrawable.setState(getDrawableState());
		Drawable d = stateDrawable.getCurrent();
		canvas.save();
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(canvas);
		canvas.restore();
	}
}
