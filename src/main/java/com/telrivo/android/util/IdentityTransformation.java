/*
 * A Glide bitmap transformation that returns the input bitmap untouched. ImageLoadUtils.loadBitmap
 * passes it through bitmapTransform, and it writes nothing into the disk cache key digest.
 */
package com.telrivo.android.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.security.MessageDigest;

final class IdentityTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    @Override
    protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
    }
}
