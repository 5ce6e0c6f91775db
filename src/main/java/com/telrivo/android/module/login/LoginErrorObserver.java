/*
 * Observes a request for LoginActivity whose JsonObject result is only logged. On failure it shows
 * the error message as a toast and calls resetCountdown on the activity.
 */
package com.telrivo.android.module.login;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;
import com.google.gson.JsonObject;

class LoginErrorObserver extends BaseObserver<JsonObject> {

    final LoginActivity activity;

    LoginErrorObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(JsonObject result) {
        onResponseData(result);
    }

    protected void onResponseData(JsonObject result) {
        // Success changes no activity state; the failure path is the only one here that touches
        // LoginActivity.
        Logger.logInfoObject(result);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        ToastUtils.showBottomToast(throwable.message);
        // Failure calls resetCountdown on the activity, the same call the countdown makes when it
        // reaches zero.
        activity.resetCountdown();
    }
}
