package com.sky.manhua.entity;

/**
 * 动图分类标签
 */
public class GifTab {
	private int id;
	private String name;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
