package com.telrivo.android;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** AddArticleComment: once the composer has shrunk back into the tapped point, the screen closes. */
public class HideAnimListener extends AnimatorListenerAdapter {
	private final AddArticleComment activity;

	public HideAnimListener(AddArticleComment activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
