package com.sky.manhua.maker.util;

import java.io.File;

/** Files the makers write while they work. */
public class FileUtils {
	/** A path in the works folder's temp folder, made if missing. */
	public static String getTempWorkSavePath(String fileName) {
		File dir = new File(DownloadPathHelper.getWorkSaveDire(), "temp");
		dir.mkdirs();
		return new File(dir, fileName).getAbsolutePath();
	}
}
