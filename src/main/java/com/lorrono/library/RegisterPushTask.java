package com.lorrono.library;

import android.os.AsyncTask;

import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;
import com.umeng.message.UmengRegistrar;

/** With push registered, tells the server this device (and its signed-in user). */
public class RegisterPushTask extends AsyncTask<Void, Void, String> {
    private final BaseFragmentActivity activity;

    public RegisterPushTask(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return UmengRegistrar.getRegistrationId(activity.getApplicationContext());
    }

    @Override
    protected void onPostExecute(String registrationId) {
        BaoDianUser user = UserUtils.getSignInUser(activity.getApplicationContext());
        activity.postDeviceInfo(false, user == null ? 0 : user.getId());
    }
}
