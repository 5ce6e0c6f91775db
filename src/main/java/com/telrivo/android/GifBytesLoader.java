package com.telrivo.android;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telrivo.server.ApiHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Loads a gif's bytes (from the image loader's disk cache, else the network, cached when asked)
 * off the main thread and hands them with a GifDrawable to the listener on the main thread.
 */
class GifBytesLoader {
    interface Listener {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);

        void onLoadingComplete(String imageUri, View view, byte[] bytes, GifDrawable gifDrawable);

        void onLoadingCancelled(String imageUri, View view);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void loadFileToByte(final String url, final ImageView view, final Listener listener, final boolean cacheOnDisk) {
        listener.onLoadingStarted(url, view);
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                GifDrawable gif = null;
                Throwable error = null;
                try {
                    File cached = ImageLoader.getInstance().isInited() ? ImageLoader.getInstance().getDiskCache().get(url) : null;
                    InputStream in = cached != null && cached.exists() ? new FileInputStream(cached)
                            : new BaseImageDownloader(view.getContext()).getStream(ApiHost.url(url), null);
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                        bytes = out.toByteArray();
                    } finally {
                        in.close();
                    }
                    if (cacheOnDisk && (cached == null || !cached.exists()) && ImageLoader.getInstance().isInited()) {
                        ImageLoader.getInstance().getDiskCache().save(url, new ByteArrayInputStream(bytes), null);
                    }
                    gif = new GifDrawable(bytes);
                } catch (Throwable e) {
                    error = e;
                }
                final byte[] result = bytes;
                final GifDrawable drawable = gif;
                final Throwable failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable != null) {
                            listener.onLoadingComplete(url, view, result, drawable);
                        } else {
                            listener.onLoadingFailed(url, view, new FailReason(FailReason.FailType.IO_ERROR, failure));
                        }
                    }
                });
            }
        }).start();
    }
}
