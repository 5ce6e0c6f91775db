package com.ixtedex.photos.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.util.Locale;

/** Checks on picture files and storage for the photo picker. */
public class PhotoUtils {
	public static boolean isSDcardOK() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Whether the file name is a picture's (jpg, jpeg, png, gif, bmp, webp). */
	public static boolean isImage(String name) {
		if (name == null) {
			return false;
		}
		String n = name.toLowerCase(Locale.US);
		return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
				|| n.endsWith(".bmp") || n.endsWith(".webp");
	}

	public static boolean isGif(String path) {
		return path != null && path.toLowerCase(Locale.US).endsWith(".gif");
	}

	/** How often sub occurs in s, e.g. 3 separators in "/a/b/c". */
	public static int countMatches(String s, String sub) {
		int count = 0;
		for (int i = s.indexOf(sub); i >= 0; i = s.indexOf(sub, i + sub.length())) {
			count++;
		}
		return count;
	}
}
