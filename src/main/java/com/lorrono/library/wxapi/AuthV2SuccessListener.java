package com.lorrono.library.wxapi;

import com.android.volley.Response;
import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.model.SignResponse;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;

import de.greenrobot.event.EventBus;

/** The reader server's answer: its user is kept as signed in and told to every screen; a refusal shows its message. */
public class AuthV2SuccessListener implements Response.Listener<SignResponse> {
    private final WXEntryActivity activity;

    public AuthV2SuccessListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignResponse response) {
        activity.hideProgress();
        BaoDianUser user = response.getUser();
        if (user == null) {
            activity.showToast(response.getMessage() == null ? "授权失败" : response.getMessage());
        } else {
            UserUtils.saveSignInUser(activity.getApplicationContext(), user);
            EventBus.getDefault().post(new UserChangedEvent(true, user));
            activity.showToast("登录成功");
        }
        activity.finish();
    }
}
