package com.sky.manhua.view;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Runs RewardGiftAnimView.handleThread off the UI thread, since it blocks until the animation ends.
 */
class ParabolaAnimator extends Thread {
	private final RewardGiftAnimView view;
	private final ArrayList<Bitmap> bitmaps;
	private final ArrayList<GiftParticle> particles;

	ParabolaAnimator(RewardGiftAnimView view, ArrayList<Bitmap> bitmaps, ArrayList<GiftParticle> particles) {
		this.view = view;
		this.bitmaps = bitmaps;
		this.particles = particles;
	}

	@Override
	public void run() {
		view.handleThread(bitmaps, particles);
	}
}
