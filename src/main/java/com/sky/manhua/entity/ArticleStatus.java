package com.sky.manhua.entity;

/** One step of a published work's review: what happened and when. */
public class ArticleStatus {
	private String content;
	private String date;

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}
}
