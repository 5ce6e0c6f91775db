package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A face or body piece of the face makers: its id and the picture's address (a Parcelable, as the picked face travels back to the maker). */
public class ValreNex implements Parcelable {
	private int id;
	private String imageUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String toString() {
		return "ValreNex{id=" + id + ", imageUrl=" + imageUrl + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(imageUrl);
	}

	public static final Creator<ValreNex> CREATOR = new Creator<ValreNex>() {
		@Override
		public ValreNex createFromParcel(Parcel in) {
			ValreNex v = new ValreNex();
			v.id = in.readInt();
			v.imageUrl = in.readString();
			return v;
		}

		@Override
		public ValreNex[] newArray(int size) {
			return new ValreNex[size];
		}
	};
}
