package com.sky.manhua.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or renaming fields makes copies serialized earlier unreadable.
 */
public class LormezaMakerTextViewBean implements Serializable {
	private String content;
	private float textSize;
	private float rotateDregress;
	private int color;
	/**
	 * Has no setter, so it stays 0. It is still serialized with the other fields.
	 */
	private int version=0;
	/**
	 * 编辑view的四个方向数据
	 */
	private float editViewLeft;
	private float editViewTop;
	private float editViewRight;
	private float editViewBottom;

	/**
	 * 标点View的四个方向数据
	 */
	private float pointViewLeft;
	private float pointViewTop;
	private float pointViewRight;
	private float pointViewBottom;
	/**
	 * 布局中相对于其父布局的四个方向数据
	 */
	private float layoutLeft;
	private float layoutTop;
	private float layoutRight;
	private float layoutBottom;

	/**
	 * A long like LormezaMakerBean's index. That bean's text map is keyed by Integer, so values
	 * above Integer.MAX_VALUE cannot be used as keys there.
	 */
	private long index;

	private int viewType; // 1.左、2.右、3.上、4.左斜、5.左弯、6.右弯
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getTextSize() {
		return textSize;
	}

	/**
	 * Stored without any range check.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * @return the rotateDregress
	 */
	public float getRotateDregress() {
		return rotateDregress;
	}

	/**
	 * @param rotateDregress the rotateDregress to set
	 */
	public void setRotateDregress(float rotateDregress) {
		this.rotateDregress = rotateDregress;
	}

	/**
	 * @return the color
	 */
	public int getColor() {
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * @return the editViewLeft
	 */
	public float getEditViewLeft() {
		return editViewLeft;
	}

	/**
	 * @param editViewLeft the editViewLeft to set
	 */
	public void setEditViewLeft(float editViewLeft) {
		this.editViewLeft = editViewLeft;
	}

	/**
	 * @return the editViewTop
	 */
	public float getEditViewTop() {
		return editViewTop;
	}

	/**
	 * @param editViewTop the editViewTop to set
	 */
	public void setEditViewTop(float editViewTop) {
		this.editViewTop = editViewTop;
	}

	/**
	 * @return the editViewRight
	 */
	public float getEditViewRight() {
		return editViewRight;
	}

	/**
	 * @param editViewRight the editViewRight to set
	 */
	public void setEditViewRight(float editViewRight) {
		this.editViewRight = editViewRight;
	}

	/**
	 * @return the editViewBottom
	 */
	public float getEditViewBottom() {
		return editViewBottom;
	}

	/**
	 * @param editViewBottom the editViewBottom to set
	 */
	public void setEditViewBottom(float editViewBottom) {
		this.editViewBottom = editViewBottom;
	}

	/**
	 * @return the pointViewLeft
	 */
	public float getPointViewLeft() {
		return pointViewLeft;
	}

	/**
	 * @param pointViewLeft the pointViewLeft to set
	 */
	public void setPointViewLeft(float pointViewLeft) {
		this.pointViewLeft = pointViewLeft;
	}

	/**
	 * @return the pointViewTop
	 */
	public float getPointViewTop() {
		return pointViewTop;
	}

	/**
	 * @param pointViewTop the pointViewTop to set
	 */
	public void setPointViewTop(float pointViewTop) {
		this.pointViewTop = pointViewTop;
	}

	/**
	 * @return the pointViewRight
	 */
	public float getPointViewRight() {
		return pointViewRight;
	}

	/**
	 * @param pointViewRight the pointViewRight to set
	 */
	public void setPointViewRight(float pointViewRight) {
		this.pointViewRight = pointViewRight;
	}

	/**
	 * @return the pointViewBottom
	 */
	public float getPointViewBottom() {
		return pointViewBottom;
	}

	/**
	 * @param pointViewBottom the pointViewBottom to set
	 */
	public void setPointViewBottom(float pointViewBottom) {
		this.pointViewBottom = pointViewBottom;
	}

	/**
	 * @return the layoutLeft
	 */
	public float getLayoutLeft() {
		return layoutLeft;
	}

	/**
	 * @param layoutLeft the layoutLeft to set
	 */
	public void setLayoutLeft(float layoutLeft) {
		this.layoutLeft = layoutLeft;
	}

	/**
	 * @return the layoutTop
	 */
	public float getLayoutTop() {
		return layoutTop;
	}

	/**
	 * @param layoutTop the layoutTop to set
	 */
	public void setLayoutTop(float layoutTop) {
		this.layoutTop = layoutTop;
	}

	/**
	 * @return the layoutRight
	 */
	public float getLayoutRight() {
		return layoutRight;
	}

	/**
	 * @param layoutRight the layoutRight to set
	 */
	public void setLayoutRight(float layoutRight) {
		this.layoutRight = layoutRight;
	}

	/**
	 * @return the layoutBottom
	 */
	public float getLayoutBottom() {
		return layoutBottom;
	}

	/**
	 * @param layoutBottom the layoutBottom to set
	 */
	public void setLayoutBottom(float layoutBottom) {
		this.layoutBottom = layoutBottom;
	}

	/**
	 * @return the index
	 */
	public long getIndex() {
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(long index) {
		this.index = index;
	}

	public int getViewType() {
		return viewType;
	}

	/**
	 * Accepts any int. An unset type reads as 0, which is outside the listed 1–6.
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
