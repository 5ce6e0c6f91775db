package com.telrivo.android.module.user.others;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

/**
 * Result of follow. The BooleanResp value is ignored, and a failure leaves the buttons unchanged.
 */
class FollowObserver extends BaseObserver {
  FollowObserver(UserProfileActivity target) {
    this.target = target;
  }

  final UserProfileActivity target;

  @Override protected void onResult(Object resp) {
    onFollowToggled((BooleanResp)resp);
  }

  // On success the follow state simply flips
  protected void onFollowToggled(BooleanResp resp) {
    target.updateFollowState(!target.following);
  }

  @Override protected void onFailed(ExceptionHandler.ResponseThrowable t) {
    Logger.logDebug(t.message);
    ToastUtils.showBottomToast(t.message);
  }
}
