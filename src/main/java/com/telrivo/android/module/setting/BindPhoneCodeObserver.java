/*
 * Handles the reply to a verification-code send request for BindPhoneActivity: a success result is
 * cast to a Gson JsonObject and only logged, while a failure shows the server message and calls
 * back into the activity.
 */
package com.telrivo.android.module.setting;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class BindPhoneCodeObserver extends BaseObserver {
    final BindPhoneActivity activity;

    BindPhoneCodeObserver(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(Object result) {
        // A result that is not a JsonObject throws ClassCastException here.
        handleSendCode((com.google.gson.JsonObject) result);
    }

    protected void handleSendCode(com.google.gson.JsonObject response) {
        Logger.logInfoObject(response);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        ToastUtils.showBottomToast(throwable.message);
        // The same call CountdownRunnable makes when the countdown reaches zero.
        this.activity.subscribeEvents();
    }
}
