package com.telrivo.android;

import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.JsonUtils;
import com.sky.manhua.tool.UserApi;

/**
 * A UserApi text callback that reads the answer as the given entity class: success gets it in a
 * NetState, or null when the answer is empty or does not parse; error gets the failure text.
 */
public class CallbackAdapter implements UserApi.LoadCallback<String> {
    private final Class<?> type;

    public CallbackAdapter(Class<?> type) {
        this.type = type;
    }

    @Override
    public void onSuccess(String data) {
        NetState<Object> state = null;
        try {
            Object entity = JsonUtils.json2Bean(data, type);
            if (entity != null) state = new NetState<Object>(entity);
        } catch (Exception e) {
            Logger.e("CallbackAdapter", "unreadable answer: " + e);
        }
        success(state);
    }

    @Override
    public void onNoData() {
        success(null);
    }

    @Override
    public void onFailure(String msg) {
        error(msg, null);
    }

    public void success(NetState<Object> state) {
    }

    public void error(String content, Throwable error) {
        Logger.e("CallbackAdapter", "load failed: " + content);
    }

    /** A loaded answer: data is the entity read from it. */
    public static class NetState<T> {
        public final T data;

        public NetState(T data) {
            this.data = data;
        }
    }
}
