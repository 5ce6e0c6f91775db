/*
 * Glide listener used by ImageLoadUtils.loadAvatarAndResize. When the first image is ready, it
 * records the image's intrinsic size into the shared array and sets the ImageView to the screen
 * width with a proportional height. It then posts ReloadImageRunnable, which reads this listener's
 * context, imageUrl and imageView to start loadImageFitWidth.
 */
package com.telrivo.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class ImageSizeRecordListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    final int[] sizes;
    final ImageView imageView;
    /**
     * Must be an Activity, because it is cast in order to post the reload on the UI thread.
     */
    final Context context;
    final String imageUrl;

    ImageSizeRecordListener(int[] sizes, ImageView imageView, Context context, String imageUrl) {
        this.sizes = sizes;
        this.imageView = imageView;
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide show the error drawable; no reload happens on failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource,
                      boolean isFirstResource) {
        Logger.logDebug("outHeight = " + resource.getIntrinsicHeight());
        Logger.logDebug("outWidth = " + resource.getIntrinsicWidth());
        this.sizes[0] = resource.getIntrinsicWidth();
        this.sizes[1] = resource.getIntrinsicHeight();
        int width = ScreenUtils.getScreenWidth();
        // Same aspect math as ImageFitWidthListener: a 1080-pixel screen and a 400x300 image give
        // 810.
        int height = (int)((float)width * ((float)this.sizes[1] / (float)((double)(this.sizes[0] * 1.0F))));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
        this.imageView.setLayoutParams(params);
        ((Activity)this.context).runOnUiThread(new ReloadImageRunnable(this));
        return false;
    }
}
