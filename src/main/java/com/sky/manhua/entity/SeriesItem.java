package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/** One episode of a series (SeriesInfoListActivity's grid): its article, its number, and whether it is the one last read. */
public class SeriesItem {
	@SerializedName(value = "article_id", alternate = {"id"})
	private int articleId;
	private int no;
	private String title;
	private boolean history;

	public int getArticleId() {
		return articleId;
	}

	public int getNo() {
		return no;
	}

	public String getTitle() {
		return title;
	}

	public boolean isHistory() {
		return history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}
}
