package com.telrivo.android.my;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/** When the old theme's snapshot has faded out, it is taken off the window and freed. */
public class FadeOutListener extends AnimatorListenerAdapter {
	private final View decorView;
	private final View view;
	private final Bitmap snapshot;

	public FadeOutListener(MySetActivity<?> activity, View decorView, View view, Bitmap snapshot) {
		this.decorView = decorView;
		this.view = view;
		this.snapshot = snapshot;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		((ViewGroup) decorView).removeView(view);
		snapshot.recycle();
	}
}
