package com.sky.manhua.tool;

import com.sky.manhua.entity.MUrl;

/**
 * Base of the API helpers whose handler gets the helper itself back: the helper keeps what the
 * request read, so the handler asks it (e.g. DingApi.getData()).
 */
public class AppApi {
    protected ApiHandler handler;

    /** GETs MUrl.build(path, query...); parser reads the answer; the handler is told on the main thread. */
    protected UserApi.LoadTask request(String path, final Reader parser, ApiHandler apiHandler, Object... query) {
        handler = apiHandler;
        return new UserApi.LoadTask(MUrl.build(path, query), null, new UserApi.Parser() {
            public Object parse(String body) throws Exception {
                return parser.read(body);
            }

            public void deliver(Object result, String error) {
                if (handler == null) return;
                if (result != null) handler.onSuccess(AppApi.this, result);
                else {
                    handler.onFailure(AppApi.this, error);
                    handler.onFailure(new java.io.IOException(error));
                }
            }
        }).start();
    }

    /** Reads an answer into what the helper keeps. */
    protected interface Reader {
        Object read(String body) throws Exception;
    }
}
