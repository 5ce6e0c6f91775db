package com.sky.manhua.maker.entity;

import java.util.ArrayList;

/**
 * 一类表情素材：名称与其中的图片
 */
public class FaceCategory {
	private String name;
	private ArrayList<FaceImage> images = new ArrayList<FaceImage>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public ArrayList<FaceImage> getImages() { return images; }
}
