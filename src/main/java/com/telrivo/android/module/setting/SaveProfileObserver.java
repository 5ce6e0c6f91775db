/*
 * Finishes a profile save started from ProfileActivity: both outcomes dismiss the loading dialog
 * and show a toast, and only success broadcasts an event and closes the activity.
 */
package com.telrivo.android.module.setting;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class SaveProfileObserver extends BaseObserver {
  final ProfileActivity activity;

  SaveProfileObserver(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onResult(Object o) {
    onSaveResult((BooleanResp) o);
  }

  protected void onSaveResult(BooleanResp o) {
    LoadingDialogs.dismissLoading(activity);
    Logger.logInfoObject(o);
    ToastUtils.showBottomToast("保存成功");
    // The event is posted on the RxBus singleton before finish(), so its subscribers are notified
    // before this screen closes.
    RxBus.getInstance().post(new BusEvent("LOGIN_SUCCESS"));
    activity.finish();
  }

  @Override
  protected void onFailed(ExceptionHandler.ResponseThrowable e) {
    ToastUtils.showBottomToast(e.message);
    // On failure the activity stays open, so the user can edit the profile and save again.
    LoadingDialogs.dismissLoading(activity);
  }
}
