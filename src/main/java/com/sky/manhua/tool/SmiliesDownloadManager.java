package com.sky.manhua.tool;

/**
 * 表情包下载状态（即 DownloadQueueManager）
 */
public class SmiliesDownloadManager extends DownloadQueueManager {
}
