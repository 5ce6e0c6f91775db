package com.telrivo.android.customview;

import android.view.animation.Interpolator;

/** Quintic ease-out for ChannelDetailsListView's header spring-back. */
public class ZoomInterpolator implements Interpolator {
	public float getInterpolation(float f) {
		f -= 1.0F;
		return 1.0F + f * f * f * f * f;
	}
}
