package com.lorrono.library;

import android.os.AsyncTask;

import com.umeng.message.UmengRegistrar;

/** With push registered, tells the server this device (and its signed-in user). */
public class PushRegisterTask extends AsyncTask<Void, Void, String> {
    private final BaseFragment fragment;

    public PushRegisterTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fragment.getActivity() == null ? null : UmengRegistrar.getRegistrationId(fragment.getActivity());
    }

    @Override
    protected void onPostExecute(String registrationId) {
        if (fragment.getActivity() != null) fragment.postDeviceInfo(false, fragment.getBaodianUserId());
    }
}
