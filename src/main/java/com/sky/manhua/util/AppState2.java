package com.sky.manhua.util;

import com.sky.manhua.tool.DownloadManager;

/**
 * 视频下载状态（即 DownloadManager）
 */
public class AppState2 extends DownloadManager {
}
