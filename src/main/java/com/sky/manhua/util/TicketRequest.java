package com.sky.manhua.util;

import com.sky.manhua.tool.UserApi;

/** PendActivity's verdict on a pending work: sent as a ticket request, its answer not read. */
public class TicketRequest {
	public void loadPendingResult(String url) {
		UserApi.text(url, null, null);
	}
}
