package com.telrivo.android;

import com.sky.manhua.tool.AppUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/** SettingActivity's "check for updates": offers a newer version, else says there is none or no answer came. */
public class SettingUpdateListener implements UmengUpdateListener {
	private final SettingActivity activity;

	public SettingUpdateListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		if (updateStatus == UpdateStatus.Yes) {
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
		} else if (updateStatus == UpdateStatus.No) {
			AppUtils.showToast("当前已是最新版本");
		} else {
			AppUtils.showToast("检查更新超时，请稍后再试");
		}
	}
}
