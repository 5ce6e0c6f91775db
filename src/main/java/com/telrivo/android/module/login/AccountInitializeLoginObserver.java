/*
 * Completes a login request started from AccountInitializeActivity. On success it dismisses the
 * loading dialog, logs and saves the LoginResp to preferences, posts a LOGIN_SUCCESS event on
 * RxBus, finishes the activity and shows a success toast. On failure it dismisses the dialog, logs
 * the message and shows it as a toast, leaving the activity open.
 */
package com.telrivo.android.module.login;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.LoginResp;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ToastUtils;

class AccountInitializeLoginObserver extends BaseObserver<LoginResp> {

    final AccountInitializeActivity activity;

    AccountInitializeLoginObserver(AccountInitializeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(LoginResp result) {
        onLoginSucceeded(result);
    }

    protected void onLoginSucceeded(LoginResp result) {
        // The dialog is dismissed first, while the activity is still running, before the response
        // is saved and finish() is called.
        LoadingDialogs.dismissLoading(activity);
        Logger.logInfoObject(result);
        PreferenceUtils.getInstance().saveLoginResp(result);
        RxBus.getInstance().post(new BusEvent("LOGIN_SUCCESS"));
        activity.finish();
        ToastUtils.showBottomToast("登录成功");
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        LoadingDialogs.dismissLoading(activity);
        Logger.logInfoObject(throwable.message);
        ToastUtils.showBottomToast(throwable.message);
    }
}
