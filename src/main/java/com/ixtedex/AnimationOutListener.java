package com.ixtedex;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** Once the overlay has shrunk back into the touch point, the screen closes without a transition. */
public class AnimationOutListener extends AnimatorListenerAdapter {
	private final MakerArticleTypeActivity activity;

	public AnimationOutListener(MakerArticleTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
