/*
 * Drives the reset animation of AppBarLayoutOverScrollBehavior. It applies each animated value as
 * the stretched view's scale and moves the bar's bottom back by the animation's fraction.
 */
package com.telrivo.android.module.common;

import android.animation.ValueAnimator;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;

class OverScrollUpdateListener
	implements ValueAnimator.AnimatorUpdateListener {
	final AppBarLayoutOverScrollBehavior behavior;
	final AppBarLayout layout;

	OverScrollUpdateListener(AppBarLayoutOverScrollBehavior behavior, AppBarLayout layout) {
		this.behavior = behavior;
		this.layout = layout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		ViewCompat.setScaleX(behavior.stretchView, value);
		ViewCompat.setScaleY(behavior.stretchView, value);
		// Example: with targetBottom 1040, originalHeight 1000 and fraction 0.5, the bottom
		// becomes 1040 - 40 * 0.5 = 1020.
		layout.setBottom((int) (behavior.targetBottom - (behavior.targetBottom - behavior.originalHeight) * animation.getAnimatedFraction()));  //Animating the layout bottom back to the original height together with the scale-down
	}
}
