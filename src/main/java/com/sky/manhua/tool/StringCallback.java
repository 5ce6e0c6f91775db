package com.sky.manhua.tool;

/** HttpUtils handler of a text answer: onSuccess with the text, onFailure with the failure's message. */
public abstract class StringCallback extends HttpUtils.HttpCallback<String> {
    @Override
    public String parseObect(String str) {
        return str;
    }

    public abstract void onFailure(String ex);

    @Override
    protected void onFailure(int code, Exception e) {
        onFailure(e == null ? null : e.getMessage());
    }
}
