package com.sky.manhua.util;

import android.graphics.Bitmap;

/**
 * 在脑残制作器与保存页之间传递预览图
 */
public class BitmapHolder {
	public static Bitmap yulanBitmap;
}
