package com.telrivo.android;

import com.sky.manhua.entity.Comments;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;

/** NewCommentActivity's page of new comments on the user's works: added to the list. */
public class NewCommentLoadListener implements UserApi.LoadCallback<String> {
    private final NewCommentActivity activity;

    public NewCommentLoadListener(NewCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        activity.isLoading = false;
        try {
            activity.expandNode(new ArrayList<Comments>(UserApi.parseList(data, Comments.class)));
        } catch (Exception e) {
            onFailure(e.getMessage());
        }
    }

    @Override
    public void onFailure(String msg) {
        activity.isLoading = false;
        AppUtils.showToast("加载失败，请稍后重试");
    }

    @Override
    public void onNoData() {
        activity.isLoading = false;
    }
}
