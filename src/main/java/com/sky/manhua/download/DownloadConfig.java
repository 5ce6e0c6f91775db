package com.sky.manhua.download;

import android.content.Context;

import java.util.ArrayList;

/**
 * Process-wide values the download code reads, set by ApplicationContext.onCreate: the screen's
 * shorter side in pixels and the application context.
 */
public class DownloadConfig {
    public static int dWidth;
    public static Context mContext;
    /** Names of the offline-store books being downloaded while the store's list is shown; null otherwise. */
    public static ArrayList<String> downingFile;
}
