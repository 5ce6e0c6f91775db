package com.telrivo.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sky.manhua.tool.AppUtils;

/**
 * 保存小店网页里长按的图片到相册目录
 */
public class SaveImageTask2 extends AsyncTask<Void, Void, Boolean> {
	private ShopActivity activity;

	public SaveImageTask2(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			byte[] data = activity.getImage(activity.imageUrl);
			if (data == null)
				return false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap != null && activity.saveBitmap(bitmap, activity.getPicturesDirPath(), System.currentTimeMillis() + ".png");
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		AppUtils.showToast(saved ? "图片已保存到相册" : "保存失败");
	}
}
