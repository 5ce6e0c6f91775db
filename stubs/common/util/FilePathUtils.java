/* Stand-in for the unserved "common.util" helper library: comic download paths, kept under the
 * app's storage root (com.sky.manhua.tool.DownloadPathUtils). */
package common.util;

import com.sky.manhua.tool.DownloadPathUtils;

import java.io.File;

public class FilePathUtils {
	/** 漫画章节压缩包：download/<name> */
	public static String getComicDownLoadFilePath(String name) {
		return DownloadPathUtils.getDownLoadFilePath(name);
	}

	/** 漫画章节解压目录：unzip/comic/<name> */
	public static String getMyComicUnZipDire(String name) {
		return DownloadPathUtils.getUnZipDire() + File.separator + "comic" + File.separator + name;
	}
}
