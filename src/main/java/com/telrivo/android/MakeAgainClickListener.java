package com.telrivo.android;

import android.content.DialogInterface;

/**
 * “再做一篇”：关闭保存页，回到制作器
 */
public class MakeAgainClickListener implements DialogInterface.OnClickListener {
	private NaocanSaveActivity activity;

	public MakeAgainClickListener(NaocanSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
