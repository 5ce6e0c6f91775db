/*
 * Small Parcelable record of one update with an id, words, title and publish time, nested in
 * SeriesBean and SeriesDetailResp.
 */
package com.telrivo.android.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateToBean implements Parcelable {

  public long id;
  public String words;
  public String title;
  public String published_at;

  @Override
  public String toString() {
    return "{" +
        "id=" + id +
        ", words='" + words + '\'' +
        ", title='" + title + '\'' +
        ", published_at='" + published_at + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes a long and then three strings, and the Parcel constructor, called by
   * UpdateToBeanCreator, must read them in this order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeString(this.words);
    dest.writeString(this.title);
    dest.writeString(this.published_at);
  }

  public UpdateToBean() {
  }

  /**
   * Strings written as null read back as null.
   */
  protected UpdateToBean(Parcel in) {
    this.id = in.readLong();
    this.words = in.readString();
    this.title = in.readString();
    this.published_at = in.readString();
  }

  public static final Parcelable.Creator<UpdateToBean> CREATOR = new UpdateToBeanCreator();
}
