/*
 * Follows a bottom bar's hide animation for BottomBarBehavior. It sets the behavior's animating
 * flag while the slide runs, then makes the view invisible and clears the flag when the slide
 * ends.
 */
package com.telrivo.android.module.common;

import android.animation.Animator;
import android.view.View;

class BottomBarAnimatorListener
	implements Animator.AnimatorListener {
	final View view;
	final BottomBarBehavior behavior;

	BottomBarAnimatorListener(BottomBarBehavior behavior, View view) {
		this.behavior = behavior;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		this.behavior.animating = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.view.setVisibility(View.INVISIBLE);
		this.behavior.animating = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// A cancelled hide is answered by sliding the bar back into view. The animating flag is
		// left as it is here.
		this.behavior.show(this.view);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
