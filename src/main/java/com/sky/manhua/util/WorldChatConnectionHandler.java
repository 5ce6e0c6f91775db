package com.sky.manhua.util;

import com.sky.manhua.util.WorldChatUtils.OpenStatus;

import de.tavendo.autobahn.WebSocketHandler;

/**
 * Keeps WorldChatUtils' state in step with the socket and passes open, text and close on to the
 * current WorldChatListener.
 */
class WorldChatConnectionHandler extends WebSocketHandler {
	@Override
	public void onOpen() {
		WorldChatUtils.mOpenStatus = OpenStatus.OPEN;
		if (WorldChatUtils.listener != null) {
			WorldChatUtils.listener.onOpen();
		}
	}

	@Override
	public void onTextMessage(String payload) {
		if (WorldChatUtils.listener != null) {
			WorldChatUtils.listener.onTextMessage(payload);
		}
	}

	@Override
	public void onClose(int code, String reason) {
		WorldChatUtils.mOpenStatus = OpenStatus.CLOSE;
		if (WorldChatUtils.listener != null) {
			WorldChatUtils.listener.onClose(code, reason);
		}
	}
}
