package com.sky.manhua.tool;

import android.os.AsyncTask;

import com.sky.manhua.db.BookPositionStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a downloaded video's cover picture next to the video (movie folder, id.jpg) and records
 * its path in the video's download row, where the offline list shows it from.
 */
public class PicSaveTask extends AsyncTask<Void, Void, String> {
    private final String picUrl;
    private final int id;

    public PicSaveTask(String picUrl, int id) {
        this.picUrl = picUrl;
        this.id = id;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (picUrl == null || picUrl.length() == 0) {
            return null;
        }
        File file = new File(DownloadPathUtils.getMovieDownLoadFileDire(), id + ".jpg");
        try {
            file.getParentFile().mkdirs();
            Response response = HttpUtils.client().newCall(new Request.Builder().url(picUrl).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            BookPositionStore.updateMoviePic(file.getAbsolutePath(), id);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
