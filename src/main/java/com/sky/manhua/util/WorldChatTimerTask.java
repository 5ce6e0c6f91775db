package com.sky.manhua.util;

import com.sky.manhua.util.WorldChatUtils.OpenStatus;

import java.util.TimerTask;

/**
 * Runs every 6 s while a chat is set up: a closed connection to a known address is connected
 * again through connecte, which keeps the current listener.
 */
class WorldChatTimerTask extends TimerTask {
	private final WorldChatUtils utils;

	WorldChatTimerTask(WorldChatUtils utils) {
		this.utils = utils;
	}

	@Override
	public void run() {
		if (WorldChatUtils.mOpenStatus == OpenStatus.CLOSE && utils.url != null && !utils.url.equals("")) {
			utils.connecte(utils.url, null);
		}
	}
}
