/*
 * Serializable bean describing one comic in a theme listing: id, name, cover, author, category,
 * latest episode and favorite count. Every field has a plain getter and setter pair with no
 * validation.
 */
package com.lorrono.library.model;

import java.io.Serializable;

public class ThemeComic implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;// ID
	private String name;//漫画名字
	private String cover_img;//封面
	/**
	 * An int flag, not a boolean; nothing here limits it to 0 or 1.
	 */
	private int finished;//完结
	private String last_volume;//最新话
	private String author;//作者
	/**
	 * Held as a String, so comparing or sorting by update time needs parsing first; Welfare keeps
	 * its upload time as a long instead.
	 */
	private String last_volume_updated_at;//最新话更新时间戳
	private String category_name;//分类名称
	/**
	 * Has no initializer, so it reads 0 until set.
	 */
	private int favorite_count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public String getLast_volume() {
		return last_volume;
	}

	public void setLast_volume(String last_volume) {
		this.last_volume = last_volume;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLast_volume_updated_at() {
		return last_volume_updated_at;
	}

	public void setLast_volume_updated_at(String last_volume_updated_at) {
		this.last_volume_updated_at = last_volume_updated_at;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getFavorite_count() {
		return favorite_count;
	}

	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}

}
