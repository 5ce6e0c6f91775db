package com.sky.manhua.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The zoomable page of TouchImageActivity: the picview ImageViewTouch plus the shown bitmap, the
 * fitted scale (baseScale, below 1 when the picture is larger than the view) and zoom steps.
 */
public class ImageViewTouch extends com.sky.manhua.picview.ImageViewTouch {
	private static final float ZOOM_STEP = 1.25f;
	private static final int ANIMATION_STEPS = 10;
	public Bitmap displayedBitmap;
	public float baseScale = 1f;
	public float minZoom = 1f;
	public float maxZoom = 4f;

	public ImageViewTouch(Context context) {
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		displayedBitmap = bitmap;
		super.setImageBitmapResetBase(bitmap, resetSupp);
	}

	@Override
	protected void fitBase(boolean resetSupp) {
		super.fitBase(resetSupp);
		if (displayedBitmap != null && getWidth() > 0) {
			baseScale = Math.min((float) getWidth() / displayedBitmap.getWidth(),
					(float) getHeight() / displayedBitmap.getHeight());
		}
	}

	/** Drops the picture. */
	public void clear() {
		setImageDrawable(null);
		displayedBitmap = null;
	}

	public void scaleAt(float scale, float centerX, float centerY) {
		zoomToNoCenter(scale, centerX, centerY);
	}

	public void setScaleValue(float scale, float centerX, float centerY) {
		zoomToNoCenter(scale, centerX, centerY);
	}

	public void zoomAt(float scale, float centerX, float centerY) {
		zoomToNoCenter(scale, centerX, centerY);
		center(true, true);
	}

	public void zoomTo(float scale) {
		zoomAt(scale, getWidth() / 2f, getHeight() / 2f);
	}

	public void zoomIn() {
		zoomTo(getScale() * ZOOM_STEP);
	}

	public void zoomOut() {
		zoomTo(getScale() / ZOOM_STEP);
	}

	/** Goes from zoom from to zoom to about (centerX, centerY) in a few frames. */
	public void animateZoom(final float from, final float to, final float centerX, final float centerY) {
		for (int i = 1; i <= ANIMATION_STEPS; i++) {
			final float scale = from + (to - from) * i / ANIMATION_STEPS;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					zoomAt(scale, centerX, centerY);
				}
			}, i * 16L);
		}
	}
}
