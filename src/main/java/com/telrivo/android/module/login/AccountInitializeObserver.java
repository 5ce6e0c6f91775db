/*
 * Handles the reply to the 100002 register call. On success it closes the loading dialog, logs and
 * saves the LoginResp, posts a LOGIN_SUCCESS bus event and finishes the activity. On failure it
 * closes the dialog and shows the error message as a toast.
 */
package com.telrivo.android.module.login;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.LoginResp;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ToastUtils;

class AccountInitializeObserver extends BaseObserver{

    final AccountInitializeActivity activity;

    AccountInitializeObserver(AccountInitializeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(Object result) {
        // The cast assumes the register call delivers a LoginResp; any other type throws
        // ClassCastException here.
        LoginResp resp = (LoginResp) result;
        onLoginSuccess(resp);
    }

    /*
    登录成功后回调
   */
    protected void onLoginSuccess(LoginResp resp) {
        LoadingDialogs.dismissLoading(activity);
        Logger.logInfoObject(resp);
        PreferenceUtils.getInstance().saveLoginResp(resp);
        // LoginActivity finishes itself on this event, so the login page closes as well.
        RxBus.getInstance().post(new BusEvent("LOGIN_SUCCESS"));
        activity.finish();
        ToastUtils.showBottomToast("登录成功");
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        LoadingDialogs.dismissLoading(activity);
        Logger.logInfoObject((Object) e.message);
        ToastUtils.showBottomToast(e.message);
    }
}
