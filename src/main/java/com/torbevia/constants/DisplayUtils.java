package com.torbevia.constants;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/** The screen's width and density for the template maker's layouts. */
public class DisplayUtils {
	public static float DISPLAY_FDENSITY = Resources.getSystem().getDisplayMetrics().density;

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The bitmap turned by degrees (a camera photo comes lying on its side). */
	public static Bitmap getRotationBitmap(Bitmap bm, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}
}
