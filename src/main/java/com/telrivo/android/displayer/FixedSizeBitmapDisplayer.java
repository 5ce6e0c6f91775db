package com.telrivo.android.displayer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Shows a loaded picture cropped from its centre to a fixed square-ish size, as a grid tile. */
public class FixedSizeBitmapDisplayer implements BitmapDisplayer {
	private final int width, height;

	public FixedSizeBitmapDisplayer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.min(bitmap.getWidth(), Math.max(1, (int) (width / scale)));
		int h = Math.min(bitmap.getHeight(), Math.max(1, (int) (height / scale)));
		Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
		imageAware.setImageBitmap(Bitmap.createScaledBitmap(crop, width, height, true));
	}
}
