/*
 * Gson maps a paged series response onto this class. Each SerializedName gives the JSON key, so
 * snake_case keys such as per_page and total_pages fill camelCase fields. The page counters sit
 * beside the list of series on that page.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttentionSeries {
	@SerializedName("series")
	public List<SeriesEntity> series;

	@SerializedName("page")
	public int page;

	@SerializedName("per_page")
	public int perPage;

	@SerializedName("total_count")
	public int totalCount;

	@SerializedName("total_pages")
	public int totalPages;

	/**
	 * Static, so Gson can create entries without an enclosing AttentionSeries. tag holds a list of
	 * strings, and update_status is kept as a raw string.
	 */
	public static class SeriesEntity {
		@SerializedName("description")
		public String description;

		@SerializedName("icon")
		public String icon;

		@SerializedName("name")
		public String name;

		@SerializedName("tag")
		public List<String> tag;

		@SerializedName("update_status")
		public String updateStatus;

		@SerializedName("article_count")
		public int articleCount;

		@SerializedName("user_id")
		public int userId;

		@SerializedName("id")
		public int id;

		@SerializedName("user_name")
		public String userName;

	}

}
