package com.sky.manhua.entity;

import java.util.Map;

/**
 * Holds canvas state. The maps are stored by reference and stay null until set.
 */
public class LormezaMakerBean {
	/**
	 * 画布数量
	 */
	private int canvasCount;
	/**
	 * 每个画布子view的编号 是递增 一般是画布上面view的数量
	 */
	private long index;
	/**
	 * 画布子view的数量
	 */
	private int childCound;
	
	/**
	 * Separate from index. Both are long, so their values can exceed the Integer keys used by the
	 * maps below.
	 */
	private long viewIndex;
	
	public long getViewIndex() {
		return viewIndex;
	}

	public void setViewIndex(long viewIndex) {
		this.viewIndex = viewIndex;
	}

	/**
	 * Keyed by Integer, while index and viewIndex are long. A long value must be narrowed before
	 * use as a key.
	 */
	private Map<Integer, LormezaMakerTextViewBean> textMap;
	private Map<Integer, LormezaMakerImageViewBean> imageMap;
    private String name;
    
	/**
	 * @return the textMap
	 */
	public Map<Integer, LormezaMakerTextViewBean> getTextMap() {
		return textMap;
	}

	/**
	 * @param textMap the textMap to set
	 */
	public void setTextMap(Map<Integer, LormezaMakerTextViewBean> textMap) {
		this.textMap = textMap;
	}

	/**
	 * @return the imageMap
	 */
	public Map<Integer, LormezaMakerImageViewBean> getImageMap() {
		return imageMap;
	}

	/**
	 * @param imageMap the imageMap to set
	 */
	public void setImageMap(Map<Integer, LormezaMakerImageViewBean> imageMap) {
		this.imageMap = imageMap;
	}

	/**
	 * @return the canvasCount
	 */
	public int getCanvasCount() {
		return canvasCount;
	}

	/**
	 * @param canvasCount the canvasCount to set
	 */
	public void setCanvasCount(int canvasCount) {
		this.canvasCount = canvasCount;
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


	/**
	 * @return the childCound
	 */
	public int getChildCound() {
		return childCound;
	}

	/**
	 * @param childCound the childCound to set
	 */
	public void setChildCound(int childCound) {
		this.childCound = childCound;
	}

}
