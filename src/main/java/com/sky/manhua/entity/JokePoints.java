package com.sky.manhua.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The top banner as a row of an article list: its pages.
 */
public class JokePoints extends SuperArticle {
	private List<JokePoint> data = new ArrayList<JokePoint>();

	public List<JokePoint> getData() {
		return data;
	}

	public void setData(List<JokePoint> data) {
		this.data = data;
	}
}
