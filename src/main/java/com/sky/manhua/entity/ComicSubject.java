package com.sky.manhua.entity;

/**
 * 漫画专题：名称、说明与封面
 */
public class ComicSubject {
	private int id;
	private String name;
	private String info;
	private String cover_path;
	/** 列表的总数（接口把它放在每一项里） */
	private int totalCnt;

	public int getId() { return id; }
	public String getName() { return name; }
	public String getInfo() { return info; }
	public String getCover_path() { return cover_path; }
	public int getTotalCnt() { return totalCnt; }
}
