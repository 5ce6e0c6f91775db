/* Stand-in for the unserved "common.storage" helper library: the comic download folder, the same
 * as the app's com.sky.manhua.tool.DownloadPathUtils. */
package common.storage;

import com.sky.manhua.tool.DownloadPathUtils;

public class StoragePaths {
	public static String getComicDownLoadFileDire() {
		return DownloadPathUtils.getDownLoadFileDire();
	}
}
