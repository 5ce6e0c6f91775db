package com.sky.manhua.download;

import android.content.Context;

/**
 * Process-wide values the download code reads, set by ApplicationContext.onCreate: the screen's
 * shorter side in pixels and the application context.
 */
public class DownloadConfig {
    public static int dWidth;
    public static Context mContext;
}
