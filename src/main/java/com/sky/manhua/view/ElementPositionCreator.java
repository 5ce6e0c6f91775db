package com.sky.manhua.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.sky.manhua.view.PicCollectionLayout.ElementPosition;

/**
 * Reads an ElementPosition back in writeToParcel's order: x, y, height, width.
 */
final class ElementPositionCreator implements Parcelable.Creator<ElementPosition> {
	@Override
	public ElementPosition createFromParcel(Parcel source) {
		ElementPosition position = new ElementPosition();
		position.x = source.readInt();
		position.y = source.readInt();
		position.height = source.readInt();
		position.width = source.readInt();
		return position;
	}

	@Override
	public ElementPosition[] newArray(int size) {
		return new ElementPosition[size];
	}
}
