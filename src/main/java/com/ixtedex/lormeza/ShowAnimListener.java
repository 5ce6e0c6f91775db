package com.ixtedex.lormeza;

import android.view.animation.Animation;

/** Taps outside the config panel are ignored while it slides in. */
public class ShowAnimListener implements Animation.AnimationListener {
	private final LormezaMakerDrawingActivity activity;

	public ShowAnimListener(LormezaMakerDrawingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.locked = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.locked = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
