/*
 * Completes an account-and-password login for LoginUseAccountActivity. On success it logs and
 * saves the LoginResp, posts LOGIN_SUCCESS on RxBus, dismisses the loading dialog, finishes the
 * activity and shows a success toast. On failure it dismisses the dialog, logs the message and
 * shows it as a toast, keeping the screen open.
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

class LoginUseAccountObserver extends BaseObserver<LoginResp> {

    final LoginUseAccountActivity activity;

    LoginUseAccountObserver(LoginUseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(LoginResp result) {
        onLoginSucceeded(result);
    }

    protected void onLoginSucceeded(LoginResp result) {
        Logger.logInfoObject(result);
        PreferenceUtils.getInstance().saveLoginResp(result);
        // The event is posted before the dialog is dismissed and before finish(), so listeners
        // receive it while this activity is still running.
        RxBus.getInstance().post(new BusEvent("LOGIN_SUCCESS"));
        LoadingDialogs.dismissLoading(activity);
        activity.finish();
        ToastUtils.showBottomToast("登录成功");
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        LoadingDialogs.dismissLoading(activity);
        // Unlike the other login observers, this one logs the failure at debug level rather than
        // through logInfoObject.
        Logger.logDebug(throwable.message);
        ToastUtils.showBottomToast(throwable.message);
    }
}
