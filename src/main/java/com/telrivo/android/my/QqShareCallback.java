package com.telrivo.android.my;

import com.sky.manhua.tool.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The end of FindFriendsActivity's invitation shared to QQ: says how it went. */
public class QqShareCallback implements UMShareListener {
	public QqShareCallback(FindFriendsActivity activity) {
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		AppUtils.showToast("分享成功");
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		AppUtils.showToast("分享失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		AppUtils.showToast("分享已取消");
	}
}
