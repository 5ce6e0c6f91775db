package com.telrivo.android;

import android.os.AsyncTask;

import com.sky.manhua.util.ImageCache;

import java.io.File;
import java.util.Locale;

/** SettingActivity's cache row: the picture cache's size in megabytes, e.g. "1.5 M". */
public class CacheSizeTask extends AsyncTask<Void, Void, String> {
	private final SettingActivity activity;

	public CacheSizeTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		long size = 0;
		File[] files = new File(ImageCache.filePath).listFiles();
		if (files != null) for (File f : files) size += f.length();
		return String.format(Locale.US, "%.1f M", size / 1024f / 1024f);
	}

	@Override
	protected void onPostExecute(String size) {
		activity.cacheView.setText(size);
	}
}
