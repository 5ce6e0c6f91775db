/*
 * Detail view of one series. It combines the series' own fields, hot tags, one page of article
 * entries with paging counters, a new_date string, and a list of related series. Each part is a
 * separate nested class whose fields are named as the data keys, such as article_count and
 * user_id.
 */
package com.sky.manhua.entity;

import java.util.List;

public class LorronoSeriesDetail {
	public SeriesDetail series;
	public List<HotTag> hot_tag;
	public List<SeriesList> articles;
	public String new_date;
	public int page;
	public int per_page;
	public int total_count;
	public int total_pages;
	public List<SameSeries> acq_series;

	public class SameSeries {
		public String icon;
		public int id;
		public String name;
		public int article_count;
	}

	/**
	 * Not static, so each entry needs an outer LorronoSeriesDetail instance.
	 */
	public class SeriesList {
		public int article_id;
		public boolean is_last_look;
		public boolean is_histroy;
		/**
		 * is_new is typed as a String here, unlike the boolean flags beside it, so it holds the
		 * value as received.
		 */
		public String is_new;
		public int no;
	}

	public class HotTag {
		public int article_count;
		/**
		 * Each hot tag carries its own list of image strings plus an article count and a URL.
		 */
		public List<String> imgs;
		public int id;
		public String name;
		public String url;
	}

	public class SeriesDetail {
		public String description;
		public List<String> genre;
		public boolean watched;
		public String complete_status;
		public String name;
		public String icon;
		public int id;
		public int user_id;
		public String user_name;
	}

}
