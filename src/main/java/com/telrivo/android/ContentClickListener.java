package com.telrivo.android;

import android.view.View;

/**
 * 点击视频预览：关闭预览
 */
public class ContentClickListener implements View.OnClickListener {
	private TougaoVideoPreViewActivity activity;

	public ContentClickListener(TougaoVideoPreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
