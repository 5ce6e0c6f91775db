package com.telrivo.android;

/**
 * 应用内隐式 Intent 的 action
 */
public class Actions {
	/** 打开制作器（网页制作器列表选中一项后） */
	public static final String WEBMAKER_ACTION = "com.telrivo.android.action.WEBMAKER";
}
