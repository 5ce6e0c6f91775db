package com.ixtedex.chat;

import android.graphics.Bitmap;

import com.sky.manhua.maker.util.DownloadPathHelper;

import java.io.FileOutputStream;

/** Saves the composed chat picture among the saved works. */
public class ChatMakerTools {
	/** Writes the bitmap as a PNG named name.png and returns its path, or null when writing failed. */
	public static String saveBitmap(Bitmap bitmap, String name) {
		String path = DownloadPathHelper.getWorkSavePath(name.replaceAll("[^\\w.-]", "_") + ".png");
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
