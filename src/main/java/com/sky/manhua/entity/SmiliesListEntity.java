/*
 * Page of sticker-pack descriptions with paging counters. Each Smilies pack implements Parcelable
 * so it can be passed through an Android Parcel, and writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmiliesListEntity {

	public static class Smilies implements Parcelable {

		public int id;
		public String name;
		public String version;
		public String icon;
		public String username; // 作者
		public String tag; // 分类
		public String package_url; // 下载的包地址
		public String content; // 有哪些表情
		public String show_url; // 第一章图片，预览用
		public String updated_at; // 更新时间
		public int down_num; // 下载次数

		public Smilies() {

		}



		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes eleven values in this order: an int, nine strings, then an int. The Parcel
		 * constructor reads them back by position, so any field added here must be read at the
		 * same place there.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.id);
			dest.writeString(this.name);
			dest.writeString(this.version);
			dest.writeString(this.icon);
			dest.writeString(this.username);
			dest.writeString(this.tag);
			dest.writeString(this.package_url);
			dest.writeString(this.content);
			dest.writeString(this.show_url);
			dest.writeString(this.updated_at);
			dest.writeInt(this.down_num);
		}

		protected Smilies(Parcel in) {
			this.id = in.readInt();
			this.name = in.readString();
			this.version = in.readString();
			this.icon = in.readString();
			this.username = in.readString();
			this.tag = in.readString();
			this.package_url = in.readString();
			this.content = in.readString();
			this.show_url = in.readString();
			this.updated_at = in.readString();
			this.down_num = in.readInt();
		}

		/**
		 * CREATOR is the static field Android looks up to rebuild packs from a Parcel and to
		 * allocate arrays of them.
		 */
		public static final Creator<Smilies> CREATOR = new Creator<Smilies>() {
			@Override
			public Smilies createFromParcel(Parcel source) {
				return new Smilies(source);
			}

			@Override
			public Smilies[] newArray(int size) {
				return new Smilies[size];
			}
		};
	}

	public List<Smilies> face_groups;
	public int page;
	public int per_page;
	public int total_pages;
	public int total_count;

}
