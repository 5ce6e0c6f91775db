package com.sky.manhua.maker.util;

import com.sky.manhua.tool.StorageDirs;

import java.io.File;

/**
 * 保存的作品：StorageDirs 根目录下的 works/
 */
public class WorkFileUtil {
	public static String getWorkSaveDire() {
		File dir = new File(StorageDirs.getDire(), "works");
		dir.mkdirs();
		return dir.getPath();
	}

	public static String getWorkSavePath(String fileName) {
		return getWorkSaveDire() + File.separator + fileName;
	}
}
