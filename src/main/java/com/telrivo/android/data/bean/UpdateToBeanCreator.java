/*
 * Parcelable.Creator for UpdateToBean that rebuilds instances through its protected Parcel
 * constructor and allocates typed arrays.
 */
package com.telrivo.android.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateToBeanCreator implements Parcelable.Creator<UpdateToBean> {
  @Override
  public UpdateToBean createFromParcel(Parcel source) {
    return new UpdateToBean(source);
  }

  @Override
  public UpdateToBean[] newArray(int size) {
    return new UpdateToBean[size];
  }
}
