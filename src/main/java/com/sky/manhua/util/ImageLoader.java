package com.sky.manhua.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Puts pictures into ImageViews through ImageCache: at once when cached, else after fetching it,
 * if the view still shows the same URL then (its tag).
 */
public class ImageLoader extends ImageCache {
    private static ImageLoader loader;

    public static synchronized ImageLoader getInstance() {
        if (loader == null) loader = new ImageLoader();
        return loader;
    }

    public void loadBitmap(ImageView view, String url, String cacheName, int position) {
        loadBitmap(view, url, cacheName, 0, position);
    }

    /** The picture of url (kept as cacheName) into view, defaultRes shown until it comes (0: none). */
    public void loadBitmap(final ImageView view, final String url, final String cacheName, int defaultRes, int position) {
        if (view == null) return;
        view.setTag(url);
        Bitmap bitmap = url == null ? null : getBitmap(url, cacheName);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        if (defaultRes != 0) view.setImageResource(defaultRes);
        if (url == null) return;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return fetch(url, cacheName);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null && url.equals(view.getTag())) view.setImageBitmap(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
