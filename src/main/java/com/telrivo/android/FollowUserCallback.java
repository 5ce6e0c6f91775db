package com.telrivo.android;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

/** OtherCenterActivity's follow or unfollow: the shown state flips once the server took it. */
public class FollowUserCallback implements UserApi.LoadCallback<String> {
    private final OtherCenterActivity activity;

    public FollowUserCallback(OtherCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        if (activity.isFinishing() || activity.peopleCenter == null) return;
        activity.peopleCenter.following = !activity.peopleCenter.following;
        activity.showPeopleCenter(activity.peopleCenter);
    }

    @Override
    public void onFailure(String msg) {
        AppUtils.showToast("操作失败，请稍后重试");
    }
}
