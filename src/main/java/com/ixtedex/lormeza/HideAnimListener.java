package com.ixtedex.lormeza;

import android.view.View;
import android.view.animation.Animation;

/** Once the config panel has slid out it is hidden. */
public class HideAnimListener implements Animation.AnimationListener {
	private final LormezaMakerDrawingActivity activity;

	public HideAnimListener(LormezaMakerDrawingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.locked = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.configView.clearAnimation();
		activity.configView.setVisibility(View.GONE);
		activity.locked = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
