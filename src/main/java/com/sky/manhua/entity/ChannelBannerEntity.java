/*
 * Banner section for a channel page, mapped by Gson: a title, an int type and a list of items,
 * each with picture, title and link.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 频道页新版本首页Banner
 */
public class ChannelBannerEntity {

	@SerializedName("title")
	public String title;

	@SerializedName("type")
	public int type;

	/**
	 * The JSON key is channelItems, but the field is named channelBannerItemsList, so renaming the
	 * field leaves the mapping intact.
	 */
	@SerializedName("channelItems")
	public List<ChannelBannerItem> channelBannerItemsList;

	public static class ChannelBannerItem {

		@SerializedName("pic")
		public String pic;

		@SerializedName("title")
		public String title;

		@SerializedName("url")
		public String url;
	}
}
