/*
 * Gson model of the discovery page response: a search hint and a list of sections. Each section
 * has a type, a title, a list of links and a list of items. Items are declared as the empty
 * DataEntity; its subclasses hold the fields for user, picture, short video, comic and smiley
 * items. The int constants name the section kinds listed in their own comments.
 */
package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新增的发现页
 * 
 */
public class NewDiscoveryEntity {

	/** 图说 **/
	public static final int DISCOVERY_PIC = 2;
	/** 用户 **/
	public static final int DISCOVERY_USER = 4;
	/** 短视频 **/
	public static final int DISCOVERY_VODEO = 6;
	/** 漫画 **/
	public static final int DISCOVERY_COMIC = 7;
	/** 表情 **/
	public static final int DISCOVERY_SMILIES = 9;

	/**
	 * SerializedName maps each JSON key to the Java field, so the Java names can change freely but
	 * the key strings must match the response.
	 */
	@SerializedName("search_text")
	public String searchText;
	/**
	 * One entry per section of the page, in response order.
	 */
	@SerializedName("data")
	public List<NewDiscoveryTypeEntity> data;

	public static class NewDiscoveryTypeEntity {
		@SerializedName("type")
		public int type;// 分类id
		@SerializedName("title")
		public String title;// type分类标题
		@SerializedName("links")
		public List<LinksEntity> links;
		/**
		 * The section's items under the JSON key data; the list is typed as the base class.
		 */
		@SerializedName("data")
		public List<DataEntity> typeData;

		public static class LinksEntity {
			@SerializedName("title")
			public String title;
			@SerializedName("url")
			public String url;
		}

		/**
		 * Has no fields; only the subclasses below carry item data.
		 */
		public static class DataEntity {
		}

		/**
		 * followed tells whether the current user already follows this user.
		 */
		public static class UserDataEntity extends DataEntity {
			@SerializedName("id")
			public int id;
			@SerializedName("login")
			public String login;
			@SerializedName("avatar")
			public String avatar;
			@SerializedName("url")
			public String url;
			@SerializedName("from")
			public String from;
			@SerializedName("followed")
			public boolean followed;
			@SerializedName("extra")
			public String extra;
		}

		public static class PicDataEntity extends DataEntity {
			@SerializedName("pic")
			public String pic;
			@SerializedName("title")
			public String title;
			@SerializedName("url")
			public String url;
		}

		/**
		 * type, pos and update_status are read as strings, not numbers.
		 */
		public static class VideoDataEntity extends DataEntity {
			@SerializedName("id")
			public int id;
			@SerializedName("title")
			public String title;
			@SerializedName("picture")
			public String picture;
			@SerializedName("type")
			public String type;
			@SerializedName("comment")
			public String comment;
			@SerializedName("update_status")
			public String updateStatus;
			@SerializedName("pos")
			public String pos;
			@SerializedName("url")
			public String url;
		}

		/**
		 * last_volume and update_status are also kept as strings.
		 */
		public static class ComicDataEntity extends DataEntity {
			@SerializedName("id")
			public int id;
			@SerializedName("comic_name")
			public String comicName;
			@SerializedName("cover")
			public String cover;
			@SerializedName("type")
			public String type;
			@SerializedName("last_volume")
			public String lastVolume;
			@SerializedName("update_status")
			public String updateStatus;
			@SerializedName("url")
			public String url;
		}

		public static class SmiliesDataEntity extends DataEntity {
			@SerializedName("title")
			public String title;
			@SerializedName("pic")
			public String pic;
			@SerializedName("url")
			public String url;
		}

	}
}
