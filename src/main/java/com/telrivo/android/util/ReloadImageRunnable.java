/*
 * Runs on the UI thread after ImageSizeRecordListener resizes the view, and loads the listener's
 * imageUrl into the same view with loadImageFitWidth.
 */
package com.telrivo.android.util;

class ReloadImageRunnable implements Runnable {
    final ImageSizeRecordListener holder;

    ReloadImageRunnable(ImageSizeRecordListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ImageLoadUtils.loadImageFitWidth(this.holder.context,
                this.holder.imageUrl,
                this.holder.imageView);
    }
}
