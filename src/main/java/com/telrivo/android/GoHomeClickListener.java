package com.telrivo.android;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * “去首页看看”：关闭制作器与保存页，打开首页
 */
public class GoHomeClickListener implements DialogInterface.OnClickListener {
	private NaocanSaveActivity activity;

	public GoHomeClickListener(NaocanSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (NaocanMakerActivity.instance != null)
			NaocanMakerActivity.instance.finish();
		Intent intent = new Intent(activity, MainTabHostActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
