package com.sky.manhua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A category of the comic maker's faces: its title, icon and the faces' picture addresses. */
public class LormezaMakerFace implements Parcelable {
	private String title;
	private String icon;
	private ArrayList<String> faces = new ArrayList<String>();

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public ArrayList<String> getFaces() {
		return faces;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(icon);
		dest.writeStringList(faces);
	}

	public static final Creator<LormezaMakerFace> CREATOR = new Creator<LormezaMakerFace>() {
		@Override
		public LormezaMakerFace createFromParcel(Parcel in) {
			LormezaMakerFace face = new LormezaMakerFace();
			face.title = in.readString();
			face.icon = in.readString();
			in.readStringList(face.faces);
			return face;
		}

		@Override
		public LormezaMakerFace[] newArray(int size) {
			return new LormezaMakerFace[size];
		}
	};
}
