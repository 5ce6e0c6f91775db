/*
 * A ColorListView that reports each touch event to an optional TouchListener before handling it as
 * usual.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telrivo.android.listener.TouchListener;
import com.sky.manhua.view.mulview.ColorListView;

public class AnimationListView extends ColorListView {

	TouchListener touchListener;

	public AnimationListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setAnimation(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener only watches; the list's own handling still decides the result, so
		// scrolling is unchanged.
		if (touchListener != null)
			touchListener.onTouch(event);
		return super.onTouchEvent(event);
	}

}
