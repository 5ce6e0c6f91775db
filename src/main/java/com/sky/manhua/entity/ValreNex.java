package com.sky.manhua.entity;

import java.io.Serializable;

/** A face or body piece of the face makers: its id and the picture's address. */
public class ValreNex implements Serializable {
	private int id;
	private String imageUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String toString() {
		return "ValreNex{id=" + id + ", imageUrl=" + imageUrl + "}";
	}
}
