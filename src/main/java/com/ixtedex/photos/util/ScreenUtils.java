package com.ixtedex.photos.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The screen size, read once from the picker screen. */
public class ScreenUtils {
	private static int screenW, screenH;

	public static void initScreen(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
	}

	public static int getScreenW() {
		return screenW;
	}

	public static int getScreenH() {
		return screenH;
	}
}
