/* Stand-in for the unserved cn.woblog android-downloader library: hands out the one download manager. */
package cn.woblog.android.downloader;

import android.content.Context;

import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;

public class DownloadService {
    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        if (manager == null) manager = new DownloadManager();
        return manager;
    }

    public static DownloadManager getDownloadManager(Context context) {
        return getDownloadManager(context, new Config());
    }
}
