package com.telrivo.android.upaiyun;

import com.sky.manhua.tool.HttpUtils;

/** The client the picture uploads go through; cancelling it drops every request in flight. */
public class UpaiyunClient {
	public static final UpaiyunClient client = new UpaiyunClient();

	public void cancelAllRequests(boolean mayInterruptIfRunning) {
		HttpUtils.cancelAll();
	}
}
