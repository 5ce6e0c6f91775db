/* Stand-in for the unserved "download" helper library: the download folder, the same as the app's
 * com.sky.manhua.tool.DownloadPathUtils. */
package download.util;

import com.sky.manhua.tool.DownloadPathUtils;

public class DownloadDirUtil {
    public static String getDownLoadFileDire() {
        return DownloadPathUtils.getDownLoadFileDire();
    }
}
