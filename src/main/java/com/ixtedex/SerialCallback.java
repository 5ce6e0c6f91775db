package com.ixtedex;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sky.manhua.entity.ChannelBean;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import org.json.JSONObject;

import java.util.List;

/** The user's serials: {"serials":[serial...]}. Once loaded, the serial picker shows. */
public class SerialCallback extends HttpUtils.HttpCallback<String> {
    private final BasePreviewActivity activity;

    public SerialCallback(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public String parseObect(String str) {
        return str;
    }

    @Override
    public void onSuccess(String result) {
        try {
            activity.serialChannels = new Gson().fromJson(new JSONObject(result).optString("serials", "[]"),
                    new TypeToken<List<ChannelBean>>() {
                    }.getType());
            if (activity.serialChannels.isEmpty()) {
                AppUtils.showToast("还没有连载");
            } else {
                activity.showSerialWheel();
            }
        } catch (Exception e) {
            onFail();
        }
    }

    @Override
    public void onFail() {
        AppUtils.showToast("连载加载失败，请重试");
    }
}
