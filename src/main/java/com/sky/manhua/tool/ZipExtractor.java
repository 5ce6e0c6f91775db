package com.sky.manhua.tool;

import common.util.ZipUtils;

/**
 * 解压表情包
 */
public class ZipExtractor {
	public boolean unzip(String zipFile, String folder) {
		return ZipUtils.unZipFile(zipFile, folder);
	}
}
