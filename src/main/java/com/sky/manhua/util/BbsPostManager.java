package com.sky.manhua.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts of the forum (a text or a picture post in a section) and following or unfollowing a
 * series. A published post closes its dialog and its screen; a failed one keeps the screen and
 * says so.
 */
public class BbsPostManager {
    private static BbsPostManager instance;

    public static synchronized BbsPostManager getInstance() {
        if (instance == null) instance = new BbsPostManager();
        return instance;
    }

    public void publishBBSTextPost(int sectionId, String title, String content, int type, Activity activity, Dialog dialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("content", content);
        params.put("type", String.valueOf(type));
        new UserApi.LoadTask(postsUrl(sectionId), params, published(activity, dialog)).start();
    }

    public void publishBBSImagePost(int sectionId, String title, String filePath, int type, Activity activity, Dialog dialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("type", String.valueOf(type));
        new UserApi.UploadTask(postsUrl(sectionId), params, new File(filePath), published(activity, dialog)).start();
    }

    static String postsUrl(int sectionId) {
        return MUrl.build(MUrl.API_V2 + "/bbs/sections/" + sectionId + "/posts");
    }

    static UserApi.Parser published(final Activity activity, final Dialog dialog) {
        return new UserApi.Parser() {
            public Object parse(String body) {
                return body;
            }

            public void deliver(Object result, String error) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                if (result == null) {
                    AppUtils.showToast("发布失败，请稍后重试");
                    return;
                }
                AppUtils.showToast("发布成功");
                activity.finish();
            }
        };
    }

    public void postSeriesWatch(Activity activity, TextView button, int seriesId, int userId, String token) {
        follow(button, seriesId, userId, token, true);
    }

    public void postSeriesUnwatch(Activity activity, TextView button, int seriesId, int userId, String token) {
        follow(button, seriesId, userId, token, false);
    }

    /** Follows or unfollows the series as the user; the button says the new state once the server took it. */
    static void follow(final TextView button, int seriesId, int userId, String token, final boolean watch) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", String.valueOf(userId));
        params.put("access_token", token);
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/series/" + seriesId + (watch ? "/follow" : "/unfollow")), params,
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void success(String result) {
                        if (button != null) button.setText(watch ? "已关注" : "关注");
                    }

                    @Override
                    public void fail(int code) {
                        AppUtils.showNetFailureToast();
                    }
                });
    }
}
