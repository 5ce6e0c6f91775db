package com.sky.manhua.tool;

import com.sky.manhua.util.AppState;

/**
 * 漫画下载状态（即 AppState）
 */
public class ComicDownloadManager extends AppState {
}
