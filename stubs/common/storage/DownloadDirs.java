/* Stand-in for the unserved "common.storage" helper library: the comic and movie download folders,
 * the same as the app's com.sky.manhua.tool.DownloadPathUtils. */
package common.storage;

import com.sky.manhua.tool.DownloadPathUtils;

public class DownloadDirs {
	public static String getComicDownLoadFileDire() {
		return DownloadPathUtils.getDownLoadFileDire();
	}

	public static String getMovieDownLoadFileDire() {
		return DownloadPathUtils.getMovieDownLoadFileDire();
	}
}
