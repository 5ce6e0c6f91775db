package com.sky.manhua.entity;

/**
 * Plain holder for one movie's download and watch state. Nothing here ties percent to loadLength
 * and fileLength, so callers keep them consistent.
 */
public class MovieInfoLoad {

	/**
	 * Protected, so subclasses read id and content directly.
	 */
	protected int id;
    protected String content;

    private int percent;
	private int loadLength;
	private int fileLength;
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

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getLoadLength() {
        return loadLength;
    }

    public void setLoadLength(int loadLength) {
        this.loadLength = loadLength;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

}
