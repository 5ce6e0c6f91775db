package com.ixtedex.lormeza.draft;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * The comic maker's drafts: one folder per board (named by its draft index) holding the board's
 * JSON, its thumbnail and the images placed on it.
 */
public class DraftStorage {
	public static final String MAKERFILENAME = "maker.json";
	public static final String MAKERTHUMB = "thumb.jpg";

	public File targetDir;

	public DraftStorage(Context context, String index) {
		targetDir = new File(getRoot(context), index);
		targetDir.mkdirs();
	}

	private static File getRoot(Context context) {
		File root = new File(context.getFilesDir(), "lormeza_draft");
		root.mkdirs();
		return root;
	}

	public static File[] getFileList(Context context) {
		File[] files = getRoot(context).listFiles();
		return files == null ? new File[0] : files;
	}

	public static File getLormezaDraftFile(File dir, String name) {
		return new File(dir, name);
	}

	public File getLormezaDraftFile(String name) {
		targetDir.mkdirs();
		return new File(targetDir, name);
	}

	public static void deleteFolder(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolder(child);
			}
		}
		file.delete();
	}

	public void saveThumb(Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(getLormezaDraftFile(MAKERTHUMB));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writerCharacter(String json) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(getLormezaDraftFile(MAKERFILENAME)), "UTF-8");
		try {
			writer.write(json);
		} finally {
			writer.close();
		}
	}
}
