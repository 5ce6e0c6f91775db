package com.telrivo.android.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.security.MessageDigest;

final class IdentityTransformation extends com.bumptech.glide.c.d.a.g {
    @Override
    protected Bitmap a(@NonNull com.bumptech.glide.c.b.a.e pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Returns the input bitmap as is, ignoring outWidth and outHeight.
        return toTransform;
    }

    /**
     * Adds nothing to the digest.
     */
    @Override
    public void a(@NonNull MessageDigest digest) {
    }
}
