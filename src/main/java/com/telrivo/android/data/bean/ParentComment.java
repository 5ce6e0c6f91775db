/*
 * Carries a parent comment's id, user id, login and content so it can cross Android Parcel
 * boundaries. writeToParcel writes the four fields, and the Parcel constructor, which
 * ParentCommentCreator calls, reads them back in the same order.
 */
package com.telrivo.android.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentComment implements Parcelable {
  public long id;
  public long user_id;
  public String login;
  public String content;

  public ParentComment(long id, long user_id, String login, String content) {
    this.id = id;
    this.user_id = user_id;
    this.login = login;
    this.content = content;
  }

  @Override
  public String toString() {
    return "{" +
        "id=" + id +
        ", user_id=" + user_id +
        ", login='" + login + '\'' +
        ", content='" + content + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The order long, long, string, string is the wire format. Changing the order here without
   * changing the Parcel constructor makes every later field read wrong.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeLong(this.user_id);
    dest.writeString(this.login);
    dest.writeString(this.content);
  }

  public ParentComment() {
  }

  /**
   * Reads in exactly the write order, and null strings come back as null.
   */
  protected ParentComment(Parcel in) {
    this.id = in.readLong();
    this.user_id = in.readLong();
    this.login = in.readString();
    this.content = in.readString();
  }

  public static final Parcelable.Creator<ParentComment> CREATOR = new ParentCommentCreator();
}
