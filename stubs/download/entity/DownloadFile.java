/* Stand-in for the unserved "download" helper library: a downloaded book, the app's
 * com.sky.manhua.tool.DownloadInfo2. */
package download.entity;

import com.sky.manhua.tool.DownloadInfo2;

public class DownloadFile extends DownloadInfo2 {
}
