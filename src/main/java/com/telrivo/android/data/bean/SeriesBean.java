/*
 * Describes one series, with its covers, name, counts, author, latest update and subscription
 * flag, and makes it Parcelable. writeToParcel and the Parcel constructor form one format in which
 * every field is written and read in the same fixed order, and nullable objects go through
 * writeValue, writeParcelable and writeStringList. SeriesBeanCreator rebuilds instances by calling
 * the protected constructor.
 */
package com.telrivo.android.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SeriesBean implements Parcelable {
  /**
   * Boxed so the series id can be null, which is why it is parceled with writeValue and not
   * writeLong.
   */
  public Long id;
  public String icon;
  public String book_cover;
  public String series_picture;
  public String name;
  public long follower_count;
  public String description;
  public int subscriptions_count; // 订阅数
  public UpdateToBean update_to;
  public List<String> style;
  public String user_name;
  public long user_id;
  public int cartoons_count;
  public boolean subscribed;
  public int pos_count;
  public String recommend_big_picture;
  public String recommend_small_picture;

  @Override
  public String toString() {
    return "{" +
        "id=" + id +
        ", icon='" + icon + '\'' +
        ", book_cover='" + book_cover + '\'' +
        ", series_picture='" + series_picture + '\'' +
        ", name='" + name + '\'' +
        ", follower_count=" + follower_count +
        ", description='" + description + '\'' +
        ", subscriptions_count=" + subscriptions_count +
        ", update_to=" + update_to +
        ", style=" + style +
        ", user_name='" + user_name + '\'' +
        ", user_id=" + user_id +
        ", cartoons_count=" + cartoons_count +
        ", subscribed=" + subscribed +
        ", pos_count=" + pos_count +
        ", recommend_big_picture='" + recommend_big_picture + '\'' +
        ", recommend_small_picture='" + recommend_small_picture + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue writes a type tag before the value, so a null id survives the trip and reads back
    // as null.
    dest.writeValue(this.id);
    dest.writeString(this.icon);
    dest.writeString(this.book_cover);
    dest.writeString(this.series_picture);
    dest.writeString(this.name);
    dest.writeLong(this.follower_count);
    dest.writeString(this.description);
    dest.writeInt(this.subscriptions_count);
    // update_to may be null, in which case writeParcelable writes a null marker and readParcelable
    // later returns null.
    dest.writeParcelable(this.update_to, flags);
    dest.writeStringList(this.style);
    dest.writeString(this.user_name);
    dest.writeLong(this.user_id);
    dest.writeInt(this.cartoons_count);
    // A boolean travels as one byte, 1 for true and 0 for false.
    dest.writeByte(subscribed ? (byte) 1 : (byte) 0);
    dest.writeInt(this.pos_count);
    dest.writeString(this.recommend_big_picture);
    dest.writeString(this.recommend_small_picture);
  }

  public SeriesBean() {
  }

  protected SeriesBean(Parcel in) {
    // Reads in the same order as writeToParcel. A new field must go at the same position in both
    // methods, or every later read shifts.
    this.id = (Long) in.readValue(Long.class.getClassLoader());
    this.icon = in.readString();
    this.book_cover = in.readString();
    this.series_picture = in.readString();
    this.name = in.readString();
    this.follower_count = in.readLong();
    this.description = in.readString();
    this.subscriptions_count = in.readInt();
    // Passes UpdateToBean's class loader so the Parcel can find its CREATOR.
    this.update_to = in.readParcelable(UpdateToBean.class.getClassLoader());
    // Returns null when a null list was written, and otherwise returns a new ArrayList.
    this.style = in.createStringArrayList();
    this.user_name = in.readString();
    this.user_id = in.readLong();
    this.cartoons_count = in.readInt();
    // Any nonzero byte reads as true.
    this.subscribed = in.readByte() != 0;
    this.pos_count = in.readInt();
    this.recommend_big_picture = in.readString();
    this.recommend_small_picture = in.readString();
  }

  public static final Parcelable.Creator<SeriesBean> CREATOR = new SeriesBeanCreator();
}
