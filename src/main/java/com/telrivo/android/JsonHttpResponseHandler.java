package com.telrivo.android;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sky.manhua.tool.HttpUtils;

/** A request's handler taking the answer as a JSON object, or the cause of its failure (no answer, or none that reads). */
public abstract class JsonHttpResponseHandler extends HttpUtils.HttpCallback<JSONObject> {
	public abstract void onFailure(Throwable ex);

	@Override
	public JSONObject parseObect(String str) {
		return JSON.parseObject(str);
	}

	@Override
	protected void onFailure(int code, Exception e) {
		onFailure((Throwable) e);
	}
}
