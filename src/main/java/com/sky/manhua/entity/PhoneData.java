package com.sky.manhua.entity;

import android.content.Context;

/**
 * 设备屏幕数据
 */
public class PhoneData {
	private static final PhoneData INSTANCE = new PhoneData();

	public static PhoneData getInstance() {
		return INSTANCE;
	}

	public int getDeviceWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
