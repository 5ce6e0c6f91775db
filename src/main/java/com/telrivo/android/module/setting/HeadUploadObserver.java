/*
 * Handles the result of an avatar upload for ProfileActivity: on success it keeps the returned url
 * on the activity and shows it in the avatar view, and on failure it only shows the error message.
 */
package com.telrivo.android.module.setting;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.HeadUploadResp;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class HeadUploadObserver extends BaseObserver {
  final ProfileActivity activity;

  HeadUploadObserver(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onResult(Object o) {
    onHeadUploaded((HeadUploadResp) o);
  }

  protected void onHeadUploaded(HeadUploadResp o) {
    Logger.logInfoObject(o);
    // The url is written to the activity first, and loadAvatar then reads it back from there.
    activity.avatarUrl = o.url;
    ImageLoadUtils.loadAvatar(activity, activity.avatarUrl, activity.ivAvatar);
  }

  @Override
  protected void onFailed(ExceptionHandler.ResponseThrowable e) {
    ToastUtils.showBottomToast(e.message);
  }
}
