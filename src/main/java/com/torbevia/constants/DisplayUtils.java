package com.torbevia.constants;

import android.content.Context;
import android.content.res.Resources;

/** The screen's width and density for the template maker's layouts. */
public class DisplayUtils {
	public static float DISPLAY_FDENSITY = Resources.getSystem().getDisplayMetrics().density;

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
