/*
 * Holds one face image entry (name, URL, keyword text and an Android resource id) so it can be
 * passed between Android components as a Parcelable.
 */
package com.sky.manhua.maker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceImage implements Parcelable {

	String name;
	String url;
	String keywords;
	int resId;

	public FaceImage(String name, String url, String keywords, int resId) {
		this.name = name;
		this.url = url;
		this.keywords = keywords;
		this.resId = resId;
	}

	/**
	 * All three strings stay null and resId stays 0 until the setters fill them.
	 */
	public FaceImage() {
	}

	@Override
	public String toString() {
		return "name=" + name + ", url=" + url + " keywords = " + keywords;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go into the Parcel as name, url and keywords as strings, then resId as an int.
		// Whatever rebuilds the object through CREATOR must read them back in exactly this order.
		dest.writeString(this.name);
		dest.writeString(this.url);
		dest.writeString(this.keywords);
		dest.writeInt(this.resId);
	}

	public static final Parcelable.Creator<FaceImage> CREATOR = new FaceImageCreator();
}
