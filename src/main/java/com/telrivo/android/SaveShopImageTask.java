package com.telrivo.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 保存小店网页里长按的图片到相册目录
 */
public class SaveShopImageTask extends SaveImageTask {
	private ShopActivity activity;

	public SaveShopImageTask(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	boolean save() throws Exception {
		byte[] data = activity.getImage(activity.imageUrl);
		if (data == null)
			return false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap != null && activity.saveBitmap(bitmap, activity.getPicturesDirPath(), System.currentTimeMillis() + ".png");
	}
}
