package com.sky.manhua.entity;

/** One step of a work's review timeline (WorkDetailActivity): what happened and when. */
public class PassEvent {
	private String content;
	private String date;

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}
}
