package com.telrivo.android;

import android.view.View;

/**
 * 表情详情页的“下载”：开始下载这个表情包
 */
public class DownloadClickListener implements View.OnClickListener {
	private DownloadSmiliesDetailActivity activity;

	public DownloadClickListener(DownloadSmiliesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startDownload();
	}
}
