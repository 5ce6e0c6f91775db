/*
 * A SwipeRefreshLayout whose public isInterect flag, when true, stops it from intercepting
 * touches, so its children receive the whole gesture; an exception thrown by the parent's touch
 * handling is logged, and the event is reported as not handled.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchInterctSwipeRefreshLayout extends SwipeRefreshLayout {

	public boolean isInterect=false ;

	public TouchInterctSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When isInterect is false, the parent class's normal pull-to-refresh interception
		// applies.
		return isInterect?false:super.onInterceptTouchEvent(ev);
	}
	

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isTonchEvent = false;
		try {
			isTonchEvent =super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTonchEvent;
	}

}
