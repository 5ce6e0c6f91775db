package com.telrivo.android;

/**
 * 服务器的 "shualiang" 开关
 */
public class ShuaLiangSwitchEntity {
	private boolean open;

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
