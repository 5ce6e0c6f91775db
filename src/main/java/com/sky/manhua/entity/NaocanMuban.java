package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** A template of the naocan maker: its picture, title, face id and the text boxes on it. */
public class NaocanMuban implements Parcelable {
	private int id;
	private String title;
	private String url;
	@SerializedName("face_id")
	private int faceId;
	private ArrayList<MubanItem> list = new ArrayList<MubanItem>();

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url == null ? "" : url;
	}

	public int getFaceId() {
		return faceId;
	}

	public ArrayList<MubanItem> getList() {
		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeInt(faceId);
		dest.writeString(new Gson().toJson(list));
	}

	public static final Creator<NaocanMuban> CREATOR = new Creator<NaocanMuban>() {
		@Override
		public NaocanMuban createFromParcel(Parcel in) {
			NaocanMuban muban = new NaocanMuban();
			muban.id = in.readInt();
			muban.title = in.readString();
			muban.url = in.readString();
			muban.faceId = in.readInt();
			muban.list = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<MubanItem>>() {
			}.getType());
			return muban;
		}

		@Override
		public NaocanMuban[] newArray(int size) {
			return new NaocanMuban[size];
		}
	};
}
