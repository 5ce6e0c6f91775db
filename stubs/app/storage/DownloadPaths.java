/* Stand-in for the unserved "app.storage" helper library: download paths, the same as the app's
 * com.sky.manhua.tool.DownloadPathUtils. */
package app.storage;

import com.sky.manhua.tool.DownloadPathUtils;

public class DownloadPaths extends DownloadPathUtils {
}
