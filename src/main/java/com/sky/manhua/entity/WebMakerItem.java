package com.sky.manhua.entity;

/**
 * 网页制作器列表的一项：名称、说明、图标与发布时带上的标签
 */
public class WebMakerItem {
	private int id;
	private String name;
	private String description;
	private String icon;
	private String tag;

	public int getId() { return id; }
	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getIcon() { return icon; }
	public String getTag() { return tag; }
}
