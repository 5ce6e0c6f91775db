package com.telrivo.android;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The zoom galleries' PhotoViewAttacher: a long picture (taller than the screen's ratio) shows
 * fitted to the width from its top, within the given visible screen height.
 */
class GalleryPhotoViewAttacher extends PhotoViewAttacher {
    private int screenHeight;

    GalleryPhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    void setIsLongPic(boolean isLongPic) {
        setScaleType(isLongPic ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_CENTER);
    }

    /** The visible height (the caller sizes a long picture's view itself, so the fit needs no more). */
    void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
