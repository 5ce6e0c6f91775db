package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 脑残制作器的模板：标题、底图，以及底图上可填字的区域
 */
public class Muban implements Parcelable {
	private int id;
	private String title;
	private String url;
	private ArrayList<MubanItem> list = new ArrayList<MubanItem>();

	public int getId() { return id; }
	public String getTitle() { return title; }
	public String getUrl() { return url; }
	public ArrayList<MubanItem> getList() { return list; }

	protected Muban(Parcel in) {
		id = in.readInt();
		title = in.readString();
		url = in.readString();
		list = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<MubanItem>>() {
		}.getType());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(url);
		// The text areas travel as JSON: MubanItem is a plain entity.
		dest.writeString(new Gson().toJson(list));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Muban> CREATOR = new Creator<Muban>() {
		public Muban createFromParcel(Parcel in) {
			return new Muban(in);
		}

		public Muban[] newArray(int size) {
			return new Muban[size];
		}
	};
}
