package com.lorrono.library;

import android.os.AsyncTask;
import android.os.Environment;

import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.UriParser;
import com.telrivo.server.ApiHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
            HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.url(AppUtils.formatImageUrl(urls[0]))).openConnection();
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            out.close();
            in.close();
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
