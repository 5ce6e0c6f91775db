/*
 * Parcelable.Creator for ParentComment that rebuilds instances through its protected Parcel
 * constructor and allocates typed arrays.
 */
package com.telrivo.android.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ParentCommentCreator implements Parcelable.Creator<ParentComment> {
  @Override
  public ParentComment createFromParcel(Parcel source) {
    return new ParentComment(source);
  }

  @Override
  public ParentComment[] newArray(int size) {
    return new ParentComment[size];
  }
}
