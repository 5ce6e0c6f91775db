/*
 * Handles the result of an avatar upload for AccountInitializeActivity. On success it logs the
 * response, stores the returned URL in the activity's avatarUrl field and shows that image in
 * ivAvatar. On failure it shows the error message as a bottom toast.
 */
package com.telrivo.android.module.login;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.HeadUploadResp;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ToastUtils;

class AccountInitializeAvatarObserver extends BaseObserver<HeadUploadResp> {

    final AccountInitializeActivity activity;

    AccountInitializeAvatarObserver(AccountInitializeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(HeadUploadResp result) {
        onAvatarUploaded(result);
    }

    protected void onAvatarUploaded(HeadUploadResp result) {
        Logger.logInfoObject(result);
        // avatarUrl must be assigned first because the load call on the next line reads the URL
        // back from this activity field.
        activity.avatarUrl = result.url;
        ImageLoadUtils.loadAvatar(activity, activity.avatarUrl, activity.ivAvatar);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        ToastUtils.showBottomToast(throwable.message);
    }
}
