/*
 * Handles the server's answer to a report sent from UserOptionDialog: it shows a bottom toast and
 * closes the dialog, whether the call succeeded or failed.
 */
package com.telrivo.android.module.user.others;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class ReportObserver extends BaseObserver {
  ReportObserver(UserOptionDialog target) {
    this.target = target;
  }

  final UserOptionDialog target;

  @Override protected void onResult(Object resp) {
    onReported((BooleanResp)resp);
  }

  /**
   * The response is only logged, and its boolean value does not change which message appears.
   */
  protected void onReported(BooleanResp resp) {
    Logger.logInfoObject(resp);
    ToastUtils.showBottomToast("举报成功");
    target.dismiss();
  }

  @Override protected void onFailed(ExceptionHandler.ResponseThrowable t) {
    Logger.logDebug(t.message);
    // The dialog is dismissed on failure too, so the user has to reopen it to retry.
    ToastUtils.showBottomToast("举报失败");
    target.dismiss();
  }
}
