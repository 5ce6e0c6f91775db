package com.telrivo.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.sky.manhua.maker.net.Downloader;
import com.sky.manhua.tool.AppUtils;

import java.io.File;

/**
 * 保存图片到相册目录：网页里长按的图片（ADWebActivity），或大图浏览的当前图片（ZoomGalleryActivity）
 */
public class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
	private ADWebActivity webActivity;
	private String url;
	private String dir;

	SaveImageTask() {
	}

	public SaveImageTask(ADWebActivity activity) {
		webActivity = activity;
		url = activity.imageUrl;
		dir = activity.getPictureDir();
	}

	public SaveImageTask(ZoomGalleryActivity activity) {
		url = activity.images.get(activity.viewPager.getCurrentItem()).getUrl();
		dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator
				+ activity.getString(R.string.app_name);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			return save();
		} catch (Exception e) {
			return false;
		}
	}

	/** Saves the picture; true when it was saved. */
	boolean save() throws Exception {
		if (webActivity != null) {
			byte[] data = webActivity.getImage(url);
			Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap != null && webActivity.saveBitmap(bitmap, dir, System.currentTimeMillis() + ".png");
		}
		// 大图原样保存（动图保持 gif）
		new File(dir).mkdirs();
		Downloader.downFile(url, dir, System.currentTimeMillis() + (url.toLowerCase().endsWith(".gif") ? ".gif" : ".png"));
		return true;
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		AppUtils.showToast(saved ? "图片已保存到相册" : "保存失败");
	}
}
