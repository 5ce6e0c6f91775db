/* Stand-in for the unserved "download" helper library: a downloaded book, the app's
 * com.sky.manhua.tool.BookDownloadInfo. */
package download.entity;

import com.sky.manhua.tool.BookDownloadInfo;

public class DownloadFile extends BookDownloadInfo {
}
