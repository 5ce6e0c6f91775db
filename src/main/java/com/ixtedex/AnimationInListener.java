package com.ixtedex;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** Once the overlay has grown out of the touch point, the cached tabs are listed. */
public class AnimationInListener extends AnimatorListenerAdapter {
	private final MakerArticleTypeActivity activity;

	public AnimationInListener(MakerArticleTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.loadTabs();
	}
}
