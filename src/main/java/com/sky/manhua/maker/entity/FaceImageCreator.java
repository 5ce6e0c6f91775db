package com.sky.manhua.maker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a FaceImage back in FaceImage.writeToParcel's order: name, url, keywords, resId.
 */
final class FaceImageCreator implements Parcelable.Creator<FaceImage> {
	@Override
	public FaceImage createFromParcel(Parcel source) {
		return new FaceImage(source.readString(), source.readString(), source.readString(), source.readInt());
	}

	@Override
	public FaceImage[] newArray(int size) {
		return new FaceImage[size];
	}
}
