package com.sky.manhua.tool;

/**
 * The offline downloads' state the "my" screen shows: whether a download runs, how many finished
 * since the user last looked, and whether that count is shown.
 */
public class DownloadStatus {
    public static boolean offlineDownloadIng = false;
    public static int offlineDownloadFinishRemine = 0;
    public static boolean offlineDownloadMyShow = false;
}
