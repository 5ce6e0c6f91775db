package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture of the tocao maker's gallery: its id and address. */
public class TocaoFaceEntity implements Parcelable {
	private int id;
	private String url;
	@com.google.gson.annotations.SerializedName("page_count")
	private int pageCount;

	public int getId() {
		return id;
	}

	/** How many pages the list this entity came in has. */
	public int getPageCount() {
		return pageCount;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(url);
	}

	public static final Creator<TocaoFaceEntity> CREATOR = new Creator<TocaoFaceEntity>() {
		@Override
		public TocaoFaceEntity createFromParcel(Parcel in) {
			TocaoFaceEntity entity = new TocaoFaceEntity();
			entity.id = in.readInt();
			entity.url = in.readString();
			return entity;
		}

		@Override
		public TocaoFaceEntity[] newArray(int size) {
			return new TocaoFaceEntity[size];
		}
	};
}
