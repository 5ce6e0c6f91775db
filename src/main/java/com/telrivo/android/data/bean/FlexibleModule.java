/*
 * Describes one module of series, with a title, cover, row count, is_more flag, kind string and
 * SeriesBean list. It can be passed between Android components as a Parcelable. The parcel stores
 * cover, title, kind, rows, is_more and series in that order, which differs from the field
 * declaration order. The Parcel constructor reads them back in the same sequence.
 */
package com.telrivo.android.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FlexibleModule implements Parcelable {

    public String title;
    public String cover;
    public int rows;
    public boolean is_more;
    public String kind;

    public ArrayList<SeriesBean> series;

    @Override
    public String toString() {
        return "{" +
                "cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", kind='" + kind + '\'' +
                ", rows=" + rows +
                ", is_more=" + is_more +
                ", series=" + series +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.kind);
        dest.writeInt(this.rows);
        dest.writeByte(this.is_more ? (byte) 1 : (byte) 0);
        // Uses writeTypedList, so SeriesBean must be Parcelable and supply a CREATOR for the read
        // side; a null list reads back as null.
        dest.writeTypedList(this.series);
    }

    public FlexibleModule() {
    }

    protected FlexibleModule(Parcel in) {
        this.cover = in.readString();
        this.title = in.readString();
        this.kind = in.readString();
        this.rows = in.readInt();
        this.is_more = in.readByte() != 0;
        this.series = in.createTypedArrayList(SeriesBean.CREATOR);
    }

    public static final Parcelable.Creator<FlexibleModule> CREATOR = new Parcelable.Creator<FlexibleModule>() {
        @Override
        public FlexibleModule createFromParcel(Parcel source) {
            return new FlexibleModule(source);
        }

        @Override
        public FlexibleModule[] newArray(int size) {
            return new FlexibleModule[size];
        }
    };
}
