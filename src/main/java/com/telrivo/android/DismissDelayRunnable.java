package com.telrivo.android;

/**
 * 发布成功一秒后关闭发布进度框
 */
public class DismissDelayRunnable implements Runnable {
	private TouGaoActivity activity;

	public DismissDelayRunnable(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.publishDialog != null && activity.publishDialog.isShowing() && !activity.isFinishing())
			activity.publishDialog.dismiss();
	}
}
