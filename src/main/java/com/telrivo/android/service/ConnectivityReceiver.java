package com.telrivo.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sky.manhua.entity.MUrl;
import com.telrivo.android.ApplicationContext;

/**
 * 网络变化与登录状态：有网且已登录时连接小纸条，断网或退出登录时断开
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	private ChatPaperService service;

	public ConnectivityReceiver(ChatPaperService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.android.telrivo.cancel_login".equals(action)) {
			service.stopConnection();
		} else if ("com.android.telrivo.login_success".equals(action)) {
			service.stopConnection();
			service.startConnection(MUrl.getPaperSocketUrl());
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			service.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			service.networkInfo = service.connectivityManager.getActiveNetworkInfo();
			if (service.networkInfo == null || !service.networkInfo.isAvailable()) {
				service.stopConnection();
			} else if (ApplicationContext.user != null && service.state == ChatPaperService.ConnectionStutes.ON_CLOSE) {
				service.stopConnection();
				service.startConnection(MUrl.getPaperSocketUrl());
			}
		}
	}
}
