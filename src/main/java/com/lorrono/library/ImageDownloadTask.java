package com.lorrono.library;

import android.os.AsyncTask;
import android.os.Environment;

import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.UriParser;
import com.sky.manhua.maker.net.Downloader;

import java.io.File;

/** Saves the welfare image into the pictures folder (result 0: there is room) and tells where. */
public class ImageDownloadTask extends AsyncTask<String, Void, File> {
    private final WelfareImageActivity activity;
    private final int result;

    public ImageDownloadTask(WelfareImageActivity activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    protected File doInBackground(String... urls) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "lorrono");
        if (!dir.exists() && !dir.mkdirs()) return null;
        File file = new File(dir, UriParser.getUrlLastPath(urls[0]));
        try {
            Downloader.downFile(AppUtils.formatImageUrl(urls[0]), file.getParent(), file.getName());
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        activity.showToast(file == null ? "保存失败" : "已保存到" + file.getAbsolutePath());
    }
}
