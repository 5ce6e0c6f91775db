/*
 * Bean for one entry of a series listing: its position number, the article id and flags for new,
 * history and last-viewed state; every field is public and also reachable through getters and
 * setters.
 */
package com.sky.manhua.entity;

public class SeriesList{
	public int no; //次数
	public int article_id; //段子id
	/**
	 * is_new is kept as a String, unlike the two boolean flags below it.
	 */
	public String is_new;
	public boolean is_histroy;
	public boolean is_last_look;
	
	public int getNo() {
		return no;
	}
	public void setNo(int no) {
		this.no = no;
	}
	public int getArticle_id() {
		return article_id;
	}
	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public boolean is_histroy() {
		return is_histroy;
	}
	public void setIs_histroy(boolean is_histroy) {
		this.is_histroy = is_histroy;
	}
	public boolean is_last_look() {
		return is_last_look;
	}
	public void setIs_last_look(boolean is_last_look) {
		this.is_last_look = is_last_look;
	}
	
	
}
