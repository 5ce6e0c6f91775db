/*
 * Parcelable.Creator for SeriesBean. createFromParcel hands the Parcel to SeriesBean's protected
 * constructor, and newArray allocates typed arrays.
 */
package com.telrivo.android.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class SeriesBeanCreator implements Parcelable.Creator<SeriesBean> {
  @Override
  public SeriesBean createFromParcel(Parcel source) {
    return new SeriesBean(source);
  }

  @Override
  public SeriesBean[] newArray(int size) {
    return new SeriesBean[size];
  }
}
