/*
 * Response type that carries a ThemeInfo, its list of ThemeComic and a total. total is its own
 * field, not computed from comics, so it need not equal comics.size().
 */
package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

public class ThemeCommon extends ErrorCode implements Serializable{
	private static final long serialVersionUID = 1L;

	private List<ThemeComic> comics;
	private ThemeInfo theme;
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ThemeComic> getComics() {
		return comics;
	}

	public void setComics(List<ThemeComic> comics) {
		this.comics = comics;
	}

	public ThemeInfo getTheme() {
		return theme;
	}

	public void setTheme(ThemeInfo theme) {
		this.theme = theme;
	}
}
