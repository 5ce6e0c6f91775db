package com.telrivo.android.anim;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The ranking screen's title animation: dragging the list up slides the tab header away and shows
 * the one-line title over the bar in place of the title; dragging it down brings the header and the
 * title back. The list passes its touches; beginAnimation runs the slide once the pager settles,
 * resetView shows the header again.
 */
public class TouchListener implements com.telrivo.android.listener.TouchListener {
	private final TextView titleTv;
	private final TextView secondTitleTv;
	private final RelativeLayout topContent;
	private final boolean hideOnScroll;
	private TextView overTitle;
	private float titleHeight;
	private float secondTextSize;
	private float lastY = -1;
	private boolean hidden;

	public TouchListener(TextView titleTv, TextView secondTitleTv, RelativeLayout topContent, Activity activity,
			boolean hideOnScroll) {
		this.titleTv = titleTv;
		this.secondTitleTv = secondTitleTv;
		this.topContent = topContent;
		this.hideOnScroll = hideOnScroll;
	}

	public void init(float titleHeight, float secondTextSize) {
		this.titleHeight = titleHeight;
		this.secondTextSize = secondTextSize;
		secondTitleTv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, secondTextSize);
	}

	public void setOverTitle(TextView overTitle) {
		this.overTitle = overTitle;
		overTitle.setVisibility(hidden ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onTouch(MotionEvent event) {
		if (!hideOnScroll) return;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) lastY = event.getRawY();
			float dy = event.getRawY() - lastY;
			if (Math.abs(dy) > titleHeight / 4) {
				hidden = dy < 0;
				lastY = event.getRawY();
				beginAnimation();
			}
			break;
		default:
			lastY = -1;
			break;
		}
	}

	/** Slides the header to where the last drag asked for. */
	public void beginAnimation() {
		ObjectAnimator.ofFloat(topContent, "translationY", hidden ? -titleHeight : 0).setDuration(200).start();
		if (overTitle != null) overTitle.setVisibility(hidden ? View.VISIBLE : View.GONE);
		if (overTitle != null) overTitle.setAlpha(hidden ? 1f : 0f);
		titleTv.setVisibility(hidden ? View.GONE : View.VISIBLE);
		secondTitleTv.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	/** Shows the header again, without animation. */
	public void resetView() {
		hidden = false;
		topContent.setTranslationY(0);
		if (overTitle != null) overTitle.setVisibility(View.GONE);
		titleTv.setVisibility(View.VISIBLE);
		secondTitleTv.setVisibility(View.VISIBLE);
	}
}
