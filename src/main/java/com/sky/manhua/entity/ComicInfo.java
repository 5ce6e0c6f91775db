package com.sky.manhua.entity;

/**
 * 漫画的一话（章节）：下载记录的字段，加上阅读历史与下载状态
 */
public class ComicInfo extends ComicInfoLoad {
	private boolean history;
	private int loadStatus;

	public boolean isHistory() { return history; }
	public void setHistory(boolean history) { this.history = history; }
	public int getLoadStatus() { return loadStatus; }
	public void setLoadStatus(int loadStatus) { this.loadStatus = loadStatus; }
}
