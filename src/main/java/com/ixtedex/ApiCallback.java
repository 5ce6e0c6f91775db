package com.ixtedex;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sky.manhua.entity.ChannelBean;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The publish channels: {"public":[channel...], "history":[channel...]}. Once loaded, the channel
 * picker shows.
 */
public class ApiCallback extends HttpUtils.HttpCallback<String> {
    private final BasePreviewActivity activity;
    private final Map<String, String> params;

    public ApiCallback(BasePreviewActivity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public String parseObect(String str) {
        return str;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            Gson gson = new Gson();
            activity.publicChannels = gson.fromJson(json.optString("public", "[]"), new TypeToken<List<ChannelBean>>() {
            }.getType());
            activity.historyChannels = gson.fromJson(json.optString("history", "[]"), new TypeToken<List<ChannelBean>>() {
            }.getType());
            activity.showChannelWheel();
        } catch (Exception e) {
            onFail();
        }
    }

    @Override
    public void onFail() {
        AppUtils.showToast("频道加载失败，请重试");
    }
}
