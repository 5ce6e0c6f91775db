package com.sky.manhua.entity;

import java.util.List;

public class LorronoSeries {
	public List<LorronoSeriesItem> series;
	public int page;
	public int per_page;
	public int total_count;
	public int total_pages;
	public String title;

	/**
	 * Not static, so each item instance is tied to an outer LorronoSeries.
	 */
	public class LorronoSeriesItem {
		public String description;
		public boolean is_new;
		public int id;
		public String icon;
		public String name;
		public int article_count;
	}

}
