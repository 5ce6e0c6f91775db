/*
 * Glide listener that, once a drawable is ready, resizes the target ImageView to fill the screen
 * width while keeping the drawable's aspect ratio. Both callbacks return false, so Glide still
 * shows the image or the error drawable itself.
 */
package com.telrivo.android.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class ImageFitWidthListener implements com.bumptech.glide.request.RequestListener<Drawable> {

    final ImageView imageView;

    ImageFitWidthListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Logger.logDebug("outHeight = " + resource.getIntrinsicHeight());
        Logger.logDebug("outWidth = " + resource.getIntrinsicWidth());
        int width = ScreenUtils.getScreenWidth();

        // Height is the screen width times the intrinsic height over the intrinsic width,
        // truncated: a 1080-pixel screen and an 800x600 image give 810.
        int height = (int)((float)width * ((float)resource.getIntrinsicHeight() / (float)((double)(resource.getIntrinsicWidth() * 1.0F))));
        // Width -1 is MATCH_PARENT; the FrameLayout params assume the view's parent is a
        // FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
        this.imageView.setLayoutParams(params);
        return false;
    }
}
