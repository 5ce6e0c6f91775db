package com.telrivo.android;

import com.sky.manhua.tool.HttpUtils;

/**
 * 发布文章的回答：{"success":"yes"} 为成功
 */
public class PostArticleCallback extends HttpUtils.HttpCallBack {
	private TouGaoActivity activity;

	public PostArticleCallback(TouGaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(String result) {
		if (activity.parseSuccessResponse(result))
			activity.onPublishSuccess();
		else
			activity.onPublishFailed();
	}

	@Override
	public void fail(int code) {
		activity.onPublishFailed();
	}
}
