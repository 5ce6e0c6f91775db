/*
 * Static Glide helpers that build RequestOptions (placeholder, error and fallback images, disk
 * caching, and crop or corner transforms) and load a URL or Uri into an ImageView through
 * GlideUtils.getRequests. Every load method first returns early when the context is null or a
 * destroyed Activity. That check casts to Activity, so callers must pass an Activity. Two loaders
 * attach listeners: ImageFitWidthListener resizes the view to the screen width, and
 * ImageSizeRecordListener also starts a second load through loadImageFitWidth.
 */
package com.telrivo.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.DimenRes;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.ImageView;

import com.telrivo.android.R;
import com.telrivo.android.module.common.GlideUtils;

public class ImageLoadUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if(context == null || ((Activity)context).isDestroyed()) {
            return;
        }

        // One default image covers loading, failure and a null URL. DiskCacheStrategy.ALL keeps
        // both the fetched data and the decoded result on disk.
        com.bumptech.glide.request.RequestOptions options =new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_default)
                .fallback(R.mipmap.ic_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        GlideUtils.getRequests(context).load(url).apply(options).into(imageView);
    }

    public static void loadImageNoPlaceholder(Context context, String url, ImageView imageView) {
        if(context == null || ((Activity)context).isDestroyed()) {
            return;
        }

        // No default image is set for loading, failure or a null URL.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        GlideUtils.getRequests(context).load(url).apply(options).into(imageView);
    }

    public static Bitmap loadBitmap(Context context, String url, ImageView imageView) {
        if(context == null || ((Activity)context).isDestroyed()) {
            return null;
        }

        // The image only reaches imageView; every path returns null.
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new IdentityTransformation());

        GlideUtils.getRequests(context).load(url).apply(options).into(imageView);
        return null;
    }

    public static void loadSmallRoundedImage(Context context, String url, ImageView imageView) {
        loadRoundedImage(context, url, imageView, R.dimen.dp_2);
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView,
                                        @DimenRes int dimenRes) {
        if(context == null || ((Activity)context).isDestroyed()) {
            return;
        }

        // getDimension returns pixels as a float, and the cast truncates it for RoundedCorners;
        // for example, 5.25 becomes 5.
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int)context.getResources().getDimension(dimenRes)))
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_default)
                .fallback(R.mipmap.ic_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        GlideUtils.getRequests(context).load(url).apply(options).into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if(context == null || ((Activity)context).isDestroyed()) {
            return;
        }

        // circleCrop gives a round avatar. The avatar image also stands in while loading, on error
        // and for a null URL.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .circleCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_avatar)
                .error(R.mipmap.ic_avatar)
                .fallback(R.mipmap.ic_avatar);

        GlideUtils.getRequests(context).load(url).apply(options).into(imageView);
    }

    public static void loadAvatarFromUri(Context context, Uri uri, ImageView imageView) {
        if(context == null || ((Activity)context).isDestroyed()) {
            return;
        }

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .circleCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_avatar)
                .error(R.mipmap.ic_avatar)
                .fallback(R.mipmap.ic_avatar);

        // Same options as loadAvatar, but the model is a Uri, so local content can be shown.
        GlideUtils.getRequests(context).load(uri).apply(options).into(imageView);
    }

    public static void applyPaletteColor(Bitmap bitmap, View view) {
        // Palette generation runs asynchronously, and ColorGenerateListener applies the color when
        // it finishes.
        Palette.from(bitmap).generate(new ColorGenerateListener(view));
    }

    public static int getTransparentColor(int color) {
        // The shifts and masks take the red, green and blue bytes and drop the source alpha. For
        // example, 0xFF336699 gives argb(60, 51, 102, 153), which is about 24% opacity.
        int red = color >> 16 & 255;
        int green = color >> 8 & 255;
        int blue = color & 255;
        int transparent = 60;

        return Color.argb(transparent, red, green, blue);
    }

    public static void loadImageFitWidth(Context context, String url, ImageView imageView) {
        // The options are built before the guard; the listener resizes the view once the drawable
        // is ready.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_default)
                .fallback(R.mipmap.ic_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        if(context == null || ((Activity)context).isDestroyed()) {
            return;
        }

        GlideUtils.getRequests(context).load(url).apply(options).listener(new ImageFitWidthListener(imageView)).into(imageView);
    }

    public static void loadAvatarAndResize(Context context, String url, String imageUrl,
                                           ImageView imageView) {

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .circleCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_avatar)
                .error(R.mipmap.ic_avatar)
                .fallback(R.mipmap.ic_avatar);

        // ImageSizeRecordListener writes the first image's width and height into this array before
        // it reloads.
        int[] sizes = new int[2];

        if(context == null || ((Activity)context).isDestroyed()) {
            return;
        }

        // Loads url as a round avatar first. When it is ready, the listener sizes the view from it
        // and then, on the UI thread, loads imageUrl fit to width into the same view.
        GlideUtils.getRequests(context).load(url).apply(options)
                .listener(new ImageSizeRecordListener(sizes, imageView, context, imageUrl))
                .into(imageView);
    }
}
