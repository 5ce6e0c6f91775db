package com.lorrono.library;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The loading picture shows until the welfare image is there. */
public class WelfareImageLoadListener extends SimpleImageLoadingListener {
    private final WelfareImageActivity activity;

    public WelfareImageLoadListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingView.setVisibility(View.GONE);
        activity.showToast(R.string.load_failed);
    }
}
