/*
 * Completes phone binding for BindPhoneActivity: the entered number is captured when the observer
 * is built, and on success it is stored along with an active user state before the activity
 * closes. A failure logs and shows the server message and leaves the activity open.
 */
package com.telrivo.android.module.setting;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ToastUtils;

class BindPhoneObserver extends BaseObserver {
    final BindPhoneActivity activity;
    private final String phone;

    BindPhoneObserver(BindPhoneActivity activity) {
        this.activity = activity;
        // The phone field is read once here, so the observer must be created after the user has
        // typed the number and at the moment the request is sent.
        this.phone = activity.etPhone.getText().toString();
    }

    @Override
    protected void onResult(Object result) {
        onBindSuccess((BooleanResp) result);
    }

    protected void onBindSuccess(BooleanResp booleanResp) {
        Logger.logInfoObject(booleanResp);
        ToastUtils.showBottomToast("绑定成功");
        // The number was read from the input field when the request was sent, not when the
        // response arrives.
        PreferenceUtils.getInstance().setUserPhone(this.phone);
        PreferenceUtils.getInstance().setUserState("active");
        this.activity.finish();
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        // The empty array means the message is logged with no format arguments.
        Logger.logDebug(throwable.message, new Object[0]);
        ToastUtils.showBottomToast(throwable.message);
    }
}
