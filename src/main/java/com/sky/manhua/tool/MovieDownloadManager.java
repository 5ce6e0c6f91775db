package com.sky.manhua.tool;

/**
 * 视频下载状态（即 DownloadManager）
 */
public class MovieDownloadManager extends DownloadManager {
}
