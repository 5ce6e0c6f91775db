package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sky.manhua.tool.AppUtils;

/** AddArticleComment: a comment that failed to send ("telrivo.send_comment_error") ends the wait and is told. */
public class ErrorReceiver extends BroadcastReceiver {
	private final AddArticleComment activity;

	public ErrorReceiver(AddArticleComment activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.loadingDialog.isShowing()) activity.loadingDialog.dismiss();
		AppUtils.showToast("评论发送失败，请稍后重试");
	}
}
