package com.sky.manhua.util;

import com.sky.manhua.entity.ComicInfo;

import java.util.ArrayList;

/**
 * 阅读器打开的章节列表与当前章节位置（-1 表示未选）
 */
public class ReaderState {
	private static ArrayList<ComicInfo> infoList = new ArrayList<ComicInfo>();
	private static int currentInfoPos = -1;

	public static ArrayList<ComicInfo> getInfoList() { return infoList; }
	public static void setInfoList(ArrayList<ComicInfo> list) { infoList = list; }
	public static int getCurrentInfoPos() { return currentInfoPos; }
	public static void setCurrentInfoPos(int pos) { currentInfoPos = pos; }
	public static void resetCurrentPos() { currentInfoPos = -1; }
}
