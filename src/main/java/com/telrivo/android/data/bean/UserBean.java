package com.telrivo.android.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the API names one inside articles and comments: id, login name and avatar URL.
 */
public class UserBean implements Parcelable {
    public Long id;
    public String login;
    public String avatar;

    public UserBean() {
    }

    public UserBean(Long id, String avatar) {
        this.id = id;
        this.avatar = avatar;
    }

    protected UserBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.login = in.readString();
        this.avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.login);
        dest.writeString(this.avatar);
    }

    /** Users are the same user when their ids match (the rated-users row relies on this). */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserBean && id != null && id.equals(((UserBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
