/*
 * Holds download and viewing data for one video: id, content text, percent, loaded and total
 * lengths, download and picture urls, and watch progress, all set and read through plain
 * accessors.
 */
package com.sky.manhua.entity;

public class MovieInfoLoad {

	/**
	 * id and content are protected, so subclasses can use them directly.
	 */
	protected int id;
    protected String content;

    private int percent;
	private long loadLength;
	private long fileLength;
    private String loadUrl;
    private String picUrl;
    private int watchProgress;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getWatchProgress() {
		return watchProgress;
	}

	public void setWatchProgress(int watchProgress) {
		this.watchProgress = watchProgress;
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * percent is stored as given; nothing here derives it from loadLength and fileLength, so
     * callers must keep them in step.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getLoadLength() {
        return loadLength;
    }

    public void setLoadLength(long loadLength) {
        this.loadLength = loadLength;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

}
