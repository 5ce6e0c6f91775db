/*
 * Configures Glide for the app: a 30 MB LRU memory cache for decoded resources, and a 200 MB disk
 * cache in a named folder under the app's internal cache directory.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 网络图片加载
 */
public class ImageGlideModule extends AppGlideModule {

    private static final String DISK_CACHE_DIR = "bzmh_img_disk_cache";
    private static final int DISK_CACHE_SIZE = 200 * 1024 * 1024; // 200M
    private static final int BITMAP_POOL_SIZE = 30 * 1024 * 1024; // 30M

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also reading modules declared in the manifest, so only
        // this module's options apply.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // BITMAP_POOL_SIZE sizes the memory cache here. The bitmap pool itself is not set and
        // keeps Glide's default.
        builder.setMemoryCache(new LruResourceCache((long)BITMAP_POOL_SIZE));
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_CACHE_DIR, (long)DISK_CACHE_SIZE));
    }
}
