package com.telrivo.android;

import com.sky.manhua.tool.HttpUtils;

/**
 * A HttpUtils handler of a plain text answer: the screens override onSuccess (and onFail).
 */
public class AsyncBaseClient extends HttpUtils.HttpCallback<String> {
    @Override
    public String parseObect(String str) {
        return str;
    }

    /** The answer text; nothing is done with it unless overridden. */
    @Override
    public void onSuccess(String content) {
    }
}
