/*
 * Handles the unregister response started by UnregisterConfirmDialog. On success it closes the
 * loading indicator, shows a success toast, clears stored preferences through clearKeepingSettings
 * and posts a LOGOUT event on RxBus; on failure it closes the indicator and shows a retry message.
 */
package com.telrivo.android.module.setting;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ToastUtils;

class UnregisterObserver extends BaseObserver {
    final UnregisterConfirmDialog dialog;

    UnregisterObserver(UnregisterConfirmDialog unregisterConfirmDialog) {
        this.dialog = unregisterConfirmDialog;
    }

    @Override
    protected void onResult(Object result) {
        onUnregistered((BooleanResp) result);
    }

    protected void onUnregistered(BooleanResp response) {
        // Goes through the dialog's activity because the indicator was shown on that activity and
        // the dialog was already dismissed when the request was sent.
        LoadingDialogs.dismissLoading(this.dialog.activity);
        Logger.logInfoObject(response);
        ToastUtils.showBottomToast("注销成功");
        PreferenceUtils.getInstance().clearKeepingSettings();
        // Posted after the preferences are cleared, so any subscriber that reads them afterwards
        // sees the cleared values.
        RxBus.getInstance().post(new BusEvent("LOGOUT"));
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        ToastUtils.showBottomToast("注销失败，请稍后重试");
        // The failure toast is shown before the indicator is closed, the reverse of the success
        // path's order.
        LoadingDialogs.dismissLoading(this.dialog.activity);
    }
}
