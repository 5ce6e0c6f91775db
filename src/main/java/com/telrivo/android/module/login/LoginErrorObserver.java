package com.telrivo.android.module.login;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;
import com.google.gson.z;

/**
 * Observer whose success path only logs the result.
 */
class LoginErrorObserver extends BaseObserver<z> {

    final LoginActivity activity;

    LoginErrorObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(z result) {
        onResponseData(result);
    }

    protected void onResponseData(z result) {
        Logger.logInfoObject(result);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        ToastUtils.showBottomToast(throwable.message);
        // Failure calls subscribeEvents on the activity, the same call the countdown makes when it
        // reaches zero.
        activity.subscribeEvents();
    }
}
