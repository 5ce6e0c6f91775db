package com.lorrono.library;

import android.app.Activity;

import com.android.volley.Response;
import com.lorrono.library.event.UserChangedEvent;
import com.lorrono.library.model.SignResponse;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;

import de.greenrobot.event.EventBus;

/**
 * Signed up: the new user is signed in and told to every screen, then the user's favorites are
 * fetched (the screen closes once they are saved). A refusal shows the server's message.
 */
public class SignUpSuccessListener implements Response.Listener<SignResponse> {
    private final SignUpActivity activity;

    public SignUpSuccessListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignResponse response) {
        activity.hideProgress();
        BaoDianUser user = response.getUser();
        if (user == null) {
            activity.showToast(response.getMessage() == null ? "注册失败" : response.getMessage());
            return;
        }
        UserUtils.saveSignInUser(activity.getApplicationContext(), user);
        EventBus.getDefault().post(new UserChangedEvent(true, user));
        activity.setResult(Activity.RESULT_OK);
        activity.showToast("注册成功");
        activity.fetchMyFavorites(user.getId(), "", user.getToken());
    }
}
