package com.sky.manhua.tool;

import com.android.volley.VolleyError;

/** HttpUtils handler of a text answer in Volley's terms: onSuccess with the text, onFailure with the error and its message. */
public abstract class StringHttpRequestCallback extends HttpUtils.HttpCallback<String> {
    @Override
    public String parseObect(String str) {
        return str;
    }

    public abstract void onFailure(VolleyError error, String errorInfo);

    @Override
    protected void onFailure(int code, Exception e) {
        onFailure(new VolleyError(e), e == null ? null : e.getMessage());
    }
}
