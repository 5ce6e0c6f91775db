package com.telrivo.android;

import com.sky.manhua.tool.HttpUtils;

/**
 * 广告下载曝光上报：回答不做处理
 */
public class DownloadCallback extends HttpUtils.HttpCallback<String> {
	public DownloadCallback(ADWebActivity.DownloadHandler handler) {
	}

	@Override
	public void onSuccess(String result) {
	}

	@Override
	public String parseObect(String str) {
		return str;
	}
}
