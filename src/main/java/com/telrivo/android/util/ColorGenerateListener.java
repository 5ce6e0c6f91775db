/*
 * Receives an asynchronous Palette result and tints the held view's background with the dark muted
 * swatch at alpha 60, using ImageLoadUtils.getTransparentColor. When the palette has no such
 * swatch, it only logs and leaves the view unchanged.
 */
package com.telrivo.android.util;

import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.view.View;

final class ColorGenerateListener implements Palette.PaletteAsyncListener {

    final View view;

    ColorGenerateListener(View view) {
        this.view = view;
    }

    @Override
    public void onGenerated(@NonNull Palette pl) {
        Palette.Swatch swatch = pl.getDarkMutedSwatch();
        if(swatch != null) {
            Logger.logDebug("getMainColorRGB === " + swatch.getRgb());
            this.view.setBackgroundColor(ImageLoadUtils.getTransparentColor(swatch.getRgb()));
        } else {
            Logger.logDebug("getMainColor" + "swatch为空");
        }

    }
}
