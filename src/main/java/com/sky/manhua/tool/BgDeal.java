package com.sky.manhua.tool;

import android.content.Context;
import android.os.AsyncTask;

import com.sky.manhua.entity.Danmu;
import com.sky.manhua.entity.MUrl;

import java.util.HashMap;
import java.util.Map;

/** Background posts of a video screen: danmaku comments and watch/rate reports. */
public class BgDeal {
    /** Told whether a post went through. */
    public interface PostCallback {
        void onResult(boolean success);
    }

    private static BgDeal instance;

    public static synchronized BgDeal getInstance() {
        if (instance == null) {
            instance = new BgDeal();
        }
        return instance;
    }

    public void postDanmuData(Context context, Danmu danmu) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("text", danmu.getText());
        params.put("color", String.valueOf(danmu.getColor()));
        params.put("mode", String.valueOf(danmu.getMode()));
        params.put("size", String.valueOf(danmu.getSize()));
        params.put("stime", String.valueOf(danmu.getStime()));
        HttpUtils.doPost(MUrl.getDanmuUrl(danmu.getArticleId()), params, new HttpUtils.HttpCallBack() {
            @Override
            public void success(String result) {
            }
        });
    }

    public AsyncTask postData(final int type, final int id, final PostCallback callback) {
        return new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    UserApi.upload(MUrl.getVideoDataUrl(type, id), new HashMap<String, String>(), null);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (callback != null) {
                    callback.onResult(ok);
                }
            }
        }.execute();
    }
}
