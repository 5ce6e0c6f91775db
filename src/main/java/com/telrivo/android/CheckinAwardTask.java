package com.telrivo.android;

import android.os.AsyncTask;

import com.sky.manhua.entity.HttpBackEntity;
import com.sky.manhua.tool.AppUtils;

/** MainTabHostActivity's check-in: posts it, closes the sign-in dialog and shows one toast per award won. */
public class CheckinAwardTask extends AsyncTask<Void, Void, HttpBackEntity> {
	private final MainTabHostActivity activity;

	public CheckinAwardTask(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HttpBackEntity doInBackground(Void... voids) {
		return CheckinTask.checkinAwards();
	}

	@Override
	protected void onPostExecute(HttpBackEntity result) {
		if (activity.isFinishing()) return;
		if (activity.signInDialog != null && activity.signInDialog.isShowing()) activity.signInDialog.dismiss();
		if (result == null) AppUtils.showToast("签到失败，请稍后重试");
		else activity.showCheckinResult(result.getSuccess());
	}
}
