package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一部漫画：名称、作者、封面、连载状态，是否已收藏（1 已收藏，-1 未收藏）
 */
public class ComicBook implements Parcelable {
	private int id;
	private String name;
	private String author;
	private String picUrl;
	private String status;
	private String description;
	private int favorited = -1;

	public ComicBook() {
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getFavorited() { return favorited; }
	public void setFavorited(int favorited) { this.favorited = favorited; }

	protected ComicBook(Parcel in) {
		id = in.readInt();
		name = in.readString();
		author = in.readString();
		picUrl = in.readString();
		status = in.readString();
		description = in.readString();
		favorited = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(author);
		dest.writeString(picUrl);
		dest.writeString(status);
		dest.writeString(description);
		dest.writeInt(favorited);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ComicBook> CREATOR = new Creator<ComicBook>() {
		public ComicBook createFromParcel(Parcel in) {
			return new ComicBook(in);
		}

		public ComicBook[] newArray(int size) {
			return new ComicBook[size];
		}
	};

	/** 列表的总数（接口把它放在每一项里） */
	private int totalCnt;

	public int getTotalCnt() { return totalCnt; }
}
