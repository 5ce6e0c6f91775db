package com.sky.manhua.download;

import java.io.File;

import com.sky.manhua.maker.net.Downloader;

/**
 * Fetches a url into a file through a ".tmp" sibling, so that a broken download never leaves a
 * file that looks complete. A file already there is kept.
 */
final class FileFetcher {
	private FileFetcher() {
	}

	static boolean fetch(String url, File file) {
		if (file.exists() && file.length() > 0) {
			return true;
		}
		File tmp = new File(file.getPath() + ".tmp");
		try {
			Downloader.downFile(url, tmp.getParent(), tmp.getName());
			return tmp.renameTo(file);
		} catch (Exception e) {
			tmp.delete();
			return false;
		}
	}
}
