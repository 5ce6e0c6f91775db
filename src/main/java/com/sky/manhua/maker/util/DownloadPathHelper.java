package com.sky.manhua.maker.util;

import com.sky.manhua.tool.StorageDirs;

import java.io.File;

/** Where the makers keep their files under the app's storage root: saved works, downloads and face packs. */
public class DownloadPathHelper {

	private static String dir(String name) {
		File dir = new File(StorageDirs.getDire(), name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** The folder of the works the makers saved. */
	public static String getWorkSaveDire() {
		return dir("works");
	}

	public static String getWorkSavePath(String fileName) {
		return getWorkSaveDire() + File.separator + fileName;
	}

	/** The download folder, ending with a separator. */
	public static String getDownLoadFileDire() {
		return dir("download") + File.separator;
	}

	public static String getDownloadPath(String fileName) {
		return getDownLoadFileDire() + fileName;
	}

	public static String getFaceDire(String name) {
		return dir("face" + File.separator + name);
	}
}
