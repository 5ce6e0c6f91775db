package com.sky.manhua.entity;

/**
 * 表情信息
 */
public class ChatMsgFaceInfo {
	/**
	 * This is a plain holder with public fields and no constructor. Fields start null or 0 until
	 * set.
	 */
	public String m_strFileName; // 表情字符串
	public int m_nResId; // 表情对应的drawable 的id
	public String m_strTip; // 提示字符串
};
