package com.telrivo.android;

import com.sky.manhua.tool.HttpUtils;

/** A request's handler taking the answer as text, or the cause of its failure. */
public abstract class IResponseHandler extends HttpUtils.HttpCallback<String> {
	public abstract void onFailed(Exception e);

	@Override
	public String parseObect(String str) {
		return str;
	}

	@Override
	protected void onFailure(int code, Exception e) {
		onFailed(e);
	}
}
