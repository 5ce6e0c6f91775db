package com.telrivo.android;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.UserApi;

import org.json.JSONObject;

/**
 * Resolves the bili source into a playable address in the chosen quality, then plays it from the
 * saved position (saveTime) or from where the quality switch left off.
 */
class LoadVideoTask extends AsyncTask<Void, Void, String> {
    private final VideoViewActivity activity;
    private final boolean saveTime;

    LoadVideoTask(VideoViewActivity activity, boolean saveTime) {
        this.activity = activity;
        this.saveTime = saveTime;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            JSONObject answer = new JSONObject(UserApi.get(MUrl.getVideoPlayUrl(activity.biliUrl, activity.format)));
            activity.downloadLink = answer.optString("download_link", null);
            return answer.optString("url", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String url) {
        if (activity.videoView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "视频地址获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.videoView.setVideoPath(url);
        if (saveTime) {
            activity.getSavedProgressForResume(true);
        } else {
            activity.videoView.seekTo(activity.savedSeekPosition);
        }
    }
}
