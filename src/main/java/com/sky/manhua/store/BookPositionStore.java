package com.sky.manhua.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrivo.android.ApplicationContext;

/**
 * The page each downloaded book was left at, by the book's folder.
 */
public class BookPositionStore {
	private static SharedPreferences prefs() {
		return ApplicationContext.mContext.getSharedPreferences("download_book_position", Context.MODE_PRIVATE);
	}

	public static boolean hasDownloadBookPosition(String path) {
		return prefs().contains(path);
	}

	/** The page saved for the book, 0 when none was. */
	public static int getDownloadBookPosition(String path) {
		return prefs().getInt(path, 0);
	}

	public static void saveDownloadBookPosition(String path, int position) {
		prefs().edit().putInt(path, position).apply();
	}

	public static void updateDownloadBookPosition(String path, int position) {
		saveDownloadBookPosition(path, position);
	}
}
