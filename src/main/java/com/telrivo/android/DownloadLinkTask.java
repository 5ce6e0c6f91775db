package com.telrivo.android;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sky.manhua.tool.UserApi;

import org.json.JSONObject;

/** The download link answers the file's address ("url"); the download is queued with it, else with the mp4 address. */
class DownloadLinkTask extends AsyncTask<Void, Void, String> {
    private final VideoViewActivity activity;

    DownloadLinkTask(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return new JSONObject(UserApi.get(activity.downloadLink)).optString("url", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String url) {
        activity.addDownloadTask(TextUtils.isEmpty(url) ? activity.mp4Url : url);
    }
}
