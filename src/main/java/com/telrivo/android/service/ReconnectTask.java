package com.telrivo.android.service;

import java.util.TimerTask;

/**
 * 连接断开后定时重连（在计时器线程上）
 */
public class ReconnectTask extends TimerTask {
	private ChatPaperService service;

	public ReconnectTask(ChatPaperService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.state != ChatPaperService.ConnectionStutes.ON_CLOSE)
			return;
		String url = service.connectUrl;
		service.state = ChatPaperService.ConnectionStutes.ON_CONNECTING;
		// A fresh connection with a new timer and task; this task is cancelled by stopConnection.
		service.stopConnection();
		service.startConnection(url);
	}
}
