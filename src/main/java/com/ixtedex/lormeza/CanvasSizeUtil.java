package com.ixtedex.lormeza;

import android.content.Context;

import com.sky.manhua.tool.AppUtils;

/** Sizes on the comic maker's board, in pixels for the device. */
public class CanvasSizeUtil {
	/** The band along an item's frame that starts a resize. */
	public static int getTouchArea(Context context) {
		return AppUtils.dip2px(context, 25);
	}

	/** The margin kept around an item's bitmap for its frame and handles. */
	public static int getBlockArea(Context context) {
		return AppUtils.dip2px(context, 20);
	}

	/** The smallest side an item may be scaled to. */
	public static int getMinWH(Context context) {
		return AppUtils.dip2px(context, 50);
	}
}
