package com.sky.manhua.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.tool.StorageDirs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Pictures of the older screens, kept in memory (an eighth of the heap) and as files in
 * filePath, named after their URL with its punctuation made '_' and ".bm" added (cacheName).
 * loadDrawable answers at once from memory or file, else fetches the picture and calls back.
 */
public class ImageCache {
    public static final String NAME_PATTERN = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%;*（）——+|{}【】‘；：”“’，、？]";
    public static String filePath = cacheDir();
    private static ImageCache instance;
    final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** Told that the picture of url (asked for at position) is now in the cache, then given it. */
    public interface ImageLoadCallback {
        void onUpdate(int position, String url);

        void imageLoaded(Drawable drawable, String url);
    }

    protected ImageCache() {
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) instance = new ImageCache();
        return instance;
    }

    private static String cacheDir() {
        try {
            File dir = new File(StorageDirs.getDire(), "images");
            dir.mkdirs();
            return dir.getPath();
        } catch (RuntimeException e) {
            return System.getProperty("java.io.tmpdir");
        }
    }

    /** The file name a picture of url is kept under. */
    public static String cacheName(String url) {
        return AppUtils.stringReplace(url, NAME_PATTERN, "_");
    }

    public static File cacheFile(String cacheName) {
        return new File(filePath, cacheName + ".bm");
    }

    /** The picture now in memory or on file, or null. */
    public Bitmap getBitmap(String url, String cacheName) {
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) return bitmap;
        File file = cacheFile(cacheName);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) memory.put(url, bitmap);
        }
        return bitmap;
    }

    /** Fetches url into the file cache and memory; the bitmap, or null when it failed. Not on the main thread. */
    Bitmap fetch(String url, String cacheName) {
        try {
            InputStream in = new URL(com.telrivo.server.ApiHost.url(url)).openStream();
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                byte[] data = out.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) return null;
                FileUtils.write(cacheFile(cacheName).getPath(), data);
                memory.put(url, bitmap);
                return bitmap;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture of url as a drawable when cached; else null, and callback.onUpdate once it has been fetched. */
    public Drawable loadDrawable(final String url, final int position, final ImageLoadCallback callback) {
        if (url == null) return null;
        final String name = cacheName(url);
        Bitmap bitmap = getBitmap(url, name);
        if (bitmap != null) return new BitmapDrawable(bitmap);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return fetch(url, name);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null && callback != null) {
                    callback.onUpdate(position, url);
                    callback.imageLoaded(new BitmapDrawable(result), url);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return null;
    }

    public void clearMemoryCache() {
        memory.evictAll();
    }
}
