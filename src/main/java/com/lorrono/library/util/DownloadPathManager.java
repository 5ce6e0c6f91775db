package com.lorrono.library.util;

import android.content.Context;

/**
 * The current download folder; made and saved on first use.
 */
public class DownloadPathManager {
    private static final DownloadPathManager instance = new DownloadPathManager();

    public static DownloadPathManager getInstance() {
        return instance;
    }

    public String getCurrentDownloadPathAndInitConfigIfNotExist(Context context) {
        String path = StorageManager.getInstance().getConfig(context).getDownload_path();
        new java.io.File(path).mkdirs();
        return path;
    }
}
