package com.telrivo.android.fragment;

import android.graphics.Bitmap;

import com.sky.manhua.download.DownloadCallback;

/** A DownloadCallback whose steps do nothing unless overridden (GifFragment's GIF downloads). */
public class FileDownCallback implements DownloadCallback {
    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
    }

    @Override
    public void onCancelled() {
    }
}
