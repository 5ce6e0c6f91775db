/*
 * Gson maps one page of video entries onto this class, with page, per_page and total counters.
 * SerializedName keys such as small_pictures fill camelCase fields.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LorronoVideoEntity {
	@SerializedName("data")
	public List<VideoEntity> data;

	@SerializedName("page")
	public int page;

	@SerializedName("per_page")
	public int perPage;

	@SerializedName("total_count")
	public int totalCount;

	@SerializedName("total_pages")
	public int totalPages;


	/**
	 * Static, so Gson can build entries without an outer instance. pictures and small_pictures are
	 * single strings, not lists, and extra is also a raw string.
	 */
	public static class VideoEntity {
		@SerializedName("small_pictures")
		public String smallPictures;

		@SerializedName("type")
		public String type;

		@SerializedName("name")
		public String name;

		@SerializedName("update_status")
		public String updateStatus;

		@SerializedName("pictures")
		public String pictures;
		
		@SerializedName("extra")
		public String extra;
		
		@SerializedName("url")
		public String url;

		@SerializedName("id")
		public int id;

	}

}
