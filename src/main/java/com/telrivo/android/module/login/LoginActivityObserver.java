/*
 * Receives the login response for LoginActivity. Success logs and saves the LoginResp, finishes
 * the activity, posts LOGIN_SUCCESS on RxBus, dismisses the loading dialog and shows a toast.
 * Failure dismisses the dialog, then either shows the server message or, for code 200100, shows a
 * prompt and opens the account-initialize screen with the same request parameters.
 */
package com.telrivo.android.module.login;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.LoginResp;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ToastUtils;

import java.util.Map;

class LoginActivityObserver extends BaseObserver<LoginResp> {

    final LoginActivity activity;
    /**
     * Raw map of the login request's parameters; in this class it is read only on the 200100
     * failure path, where it is handed on to Navigator.openAccountInitialize.
     */
    final Map parameters;

    LoginActivityObserver(LoginActivity activity, Map parameters) {
        this.activity = activity;
        this.parameters = parameters;
    }

    @Override
    protected void onResult(LoginResp result) {
        onLoginSucceeded(result);
    }

    protected void onLoginSucceeded(LoginResp result) {
        Logger.logInfoObject(result);
        PreferenceUtils.getInstance().saveLoginResp(result);
        activity.finish();
        RxBus.getInstance().post(new BusEvent("LOGIN_SUCCESS"));
        // Unlike the failure path, the dialog is dismissed here only after finish() and the bus
        // post.
        LoadingDialogs.dismissLoading(activity);
        ToastUtils.showBottomToast("登录成功");
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        LoadingDialogs.dismissLoading(activity);
        if (throwable.code == 200100) {
            ToastUtils.showBottomToast("首次登录，请介绍一下自己吧~");
            // The login activity is not finished on this path, so it stays beneath the opened
            // screen.
            Navigator.openAccountInitialize(activity, 100001, parameters);
        } else {
            ToastUtils.showBottomToast(throwable.message);
        }
    }
}
