package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/**
 * 漫画首页的数据到达：101 显示专题，其他类型显示对应的分区
 */
public class ComicMainHandler extends Handler {
	private ComicMainActivity activity;

	public ComicMainHandler(ComicMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		if (msg.what == 101)
			activity.showSubjects();
		else
			activity.showSection(msg.what);
	}
}
