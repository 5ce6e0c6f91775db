package com.lorrono.library;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** A file link of the page goes to an app that can download it. */
public class DownloadHandler implements DownloadListener {
    private final WebViewActivity activity;

    public DownloadHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            activity.showToast("无法下载");
        }
    }
}
