package com.lorrono.library;

import com.android.volley.Response;
import com.lorrono.library.event.UserChangeEvent;
import com.lorrono.library.model.UserInfoResponse;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;

import de.greenrobot.event.EventBus;

/** The profile was saved: the new user is kept and shown everywhere, and the screen closes. */
public class ProfileSuccessListener implements Response.Listener<UserInfoResponse> {
    private final EditUserProfileFragment fragment;

    public ProfileSuccessListener(EditUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(UserInfoResponse response) {
        fragment.hideProgress();
        BaoDianUser user = response.getUser();
        if (user == null || fragment.getActivity() == null) {
            fragment.showToast(response.getMessage() == null ? "个人资料修改失败" : response.getMessage());
            return;
        }
        BaoDianUser old = UserUtils.getSignInUser(fragment.getActivity());
        if (old != null && user.getToken() == null) user.setToken(old.getToken());
        UserUtils.saveSignInUser(fragment.getActivity(), user);
        EventBus.getDefault().post(new UserChangeEvent(user));
        fragment.showToast("个人资料修改成功");
        ((EditUserProfileActivity) fragment.getActivity()).back();
    }
}
