package com.sky.manhua.entity;

import java.io.Serializable;

/**
 * 漫画章节的下载记录（下载队列与已下载列表共用）
 */
public class ComicInfoLoad implements Serializable {
	private int id;
	private String name;
	private String bookName;
	private String picUrl;
	private String loadUrl;
	private String content;
	private int percent;
	private long loadLength;
	private long fileLength;
	private boolean hasResource = true;
	private boolean selected;
	private boolean visible;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getBookName() { return bookName; }
	public void setBookName(String bookName) { this.bookName = bookName; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public String getLoadUrl() { return loadUrl; }
	public void setLoadUrl(String loadUrl) { this.loadUrl = loadUrl; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getPercent() { return percent; }
	public void setPercent(int percent) { this.percent = percent; }
	public long getLoadLength() { return loadLength; }
	public void setLoadLength(long loadLength) { this.loadLength = loadLength; }
	public long getFileLength() { return fileLength; }
	public void setFileLength(long fileLength) { this.fileLength = fileLength; }
	public boolean isHasResource() { return hasResource; }
	public void setHasResource(boolean hasResource) { this.hasResource = hasResource; }
	public boolean getIsSelected() { return selected; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean getIsVisible() { return visible; }
	public void setIsVisible(boolean visible) { this.visible = visible; }
}
