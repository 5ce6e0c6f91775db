package com.telrivo.android;

import android.content.DialogInterface;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import java.util.HashMap;

/** WorkDetailActivity's delete dialog, confirmed: the work is deleted on the server, the center screen refreshed and the screen closed. */
public class PositiveClickListener implements DialogInterface.OnClickListener {
	private final WorkDetailActivity activity;

	public PositiveClickListener(WorkDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/articles/" + activity.article.getId() + "/delete"), new HashMap<String, String>(),
				new HttpUtils.HttpCallBack() {
					@Override
					public void success(String result) {
						AppUtils.showToast("删除成功");
						activity.refresh(false);
						activity.finish();
					}

					@Override
					public void fail(int code) {
						AppUtils.showNetFailureToast();
					}
				});
	}
}
