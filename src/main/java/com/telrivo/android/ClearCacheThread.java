package com.telrivo.android;

import com.sky.manhua.util.ImageCache;
import com.sky.manhua.util.ImageLoader;

import java.io.File;

/** Deletes the old screens' picture cache (its folder and the pictures held in memory) off the main thread. */
public class ClearCacheThread extends Thread {
	public ClearCacheThread(SettingActivity activity) {
	}

	@Override
	public void run() {
		ImageLoader.getInstance().clearMemoryCache();
		File[] files = new File(ImageCache.filePath).listFiles();
		if (files == null) return;
		for (File f : files) f.delete();
	}
}
