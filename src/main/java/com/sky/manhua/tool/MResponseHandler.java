package com.sky.manhua.tool;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** HttpUtils handler that reads the answer into an entity of the given class with Gson. */
public abstract class MResponseHandler extends HttpUtils.HttpCallback<Object> {
    protected Context context;
    protected Class<?> clazz;

    public MResponseHandler(Context context, Class<?> clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    @Override
    public Object parseObect(String str) {
        return new Gson().fromJson(str, clazz);
    }

    @Override
    public void onSuccess(Object result) {
        finishSuccess(result);
    }

    @Override
    protected void onFailure(int code, Exception e) {
        finishFailure(e instanceof JsonParseException, code, null, e);
    }

    public abstract void finishSuccess(Object object);

    /** A failed load or an answer that does not parse: says so, unless the screen is gone. */
    public void finishFailure(boolean isPaserError, int code, String content, Throwable error) {
        if (context != null) AppUtils.showToast(isPaserError ? "数据解析失败" : "网络不给力，请稍后再试");
    }
}
