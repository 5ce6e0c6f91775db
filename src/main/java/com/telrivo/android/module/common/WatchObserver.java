/*
 * Receives the reply to the watch request that ShareDialog sends with a favorite toggle. It
 * discards both success and failure, so that request never changes the dialog or shows a message.
 */
package com.telrivo.android.module.common;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;

class WatchObserver extends BaseObserver<BooleanResp> {


    final ShareDialog dialog;

    WatchObserver(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onResult(BooleanResp result) {
        handleResult(result);
    }

    protected void handleResult(BooleanResp result) {
        // 结果不做处理
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        // 失败不做处理
    }
}
