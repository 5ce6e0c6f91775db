package com.telrivo.android;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

/** Answer of ActiveEmailActivity's activation email upload: success tips, else the alert dialog. */
public class EmailUploadCallback implements UserApi.LoadCallback<String> {
    private final ActiveEmailActivity activity;

    public EmailUploadCallback(ActiveEmailActivity activity) {
        this.activity = activity;
    }

    private void done() {
        activity.uploading = false;
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String data) {
        done();
        activity.showSuccess();
    }

    @Override
    public void onFailure(String msg) {
        done();
        if (!activity.isFinishing() && activity.alertDialog != null)
            activity.alertDialog.show();
        else
            AppUtils.showToast(msg);
    }

    @Override
    public void onNoData() {
        onFailure("");
    }
}
