package com.sky.manhua.util;

import com.sky.manhua.tool.DownloadManager;

/**
 * 视频下载状态（即 DownloadManager）
 */
public class MovieDownloadState extends DownloadManager {
}
