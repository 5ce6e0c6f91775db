package com.telrivo.android;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** AddArticleComment: once the composer has grown in, the input takes the focus and the keyboard opens. */
public class ShowAnimListener extends AnimatorListenerAdapter {
	private final AddArticleComment activity;

	public ShowAnimListener(AddArticleComment activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.msgInput.requestFocus();
		activity.showSoftInputFromWindow(activity);
	}
}
