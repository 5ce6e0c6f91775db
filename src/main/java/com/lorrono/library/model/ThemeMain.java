/*
 * Response type holding one ThemeInfo plus a list of ThemeInfo in theme_list. total is set
 * independently and is not derived from theme_list, so the two can disagree.
 */
package com.lorrono.library.model;

import java.io.Serializable;
import java.util.List;

public class ThemeMain extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private ThemeInfo theme;
	private int total;
	private List<ThemeInfo> theme_list;

	public ThemeInfo getTheme() {
		return theme;
	}

	public void setTheme(ThemeInfo theme) {
		this.theme = theme;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ThemeInfo> getTheme_list() {
		return theme_list;
	}

	public void setTheme_list(List<ThemeInfo> theme_list) {
		this.theme_list = theme_list;
	}

}
