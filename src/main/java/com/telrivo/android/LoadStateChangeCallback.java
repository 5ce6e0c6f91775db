package com.telrivo.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.sky.manhua.download.DownloadCallback;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.GifViewListInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A GIF page of ArticleCheckActivity: the spinner while it loads, the moving picture once there, the play button again when it fails. */
public class LoadStateChangeCallback implements DownloadCallback {
    private final ArticleCheckActivity.ArticlePagerAdapter adapter;
    private final int position;
    private final ProgressBar progressBar;
    private final GifView gifView;
    private final Article article;
    private final View playBtn;

    public LoadStateChangeCallback(ArticleCheckActivity.ArticlePagerAdapter adapter, int position, ProgressBar progressBar,
                                   GifView gifView, Article article, View playBtn) {
        this.adapter = adapter;
        this.position = position;
        this.progressBar = progressBar;
        this.gifView = gifView;
        this.article = article;
        this.playBtn = playBtn;
    }

    @Override
    public void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        GifViewListInfo info = ((ArticleCheckActivity) gifView.getContext()).gifInfoHolder.gifInfos.get(position);
        if (info == null) return;
        try {
            InputStream in = new FileInputStream(info.getGifPath());
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                gifView.setVisibility(View.VISIBLE);
                gifView.initMovie(out.toByteArray(), ApplicationContext.dWidth);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            onCancelled();
        }
    }

    @Override
    public void onCancelled() {
        progressBar.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
    }
}
