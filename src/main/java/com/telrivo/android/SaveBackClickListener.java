package com.telrivo.android;

import android.view.View;

/**
 * 保存页的返回：回到制作器继续编辑
 */
public class SaveBackClickListener implements View.OnClickListener {
	private NaocanSaveActivity activity;

	public SaveBackClickListener(NaocanSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
