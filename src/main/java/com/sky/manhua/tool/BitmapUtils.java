package com.sky.manhua.tool;

import android.graphics.Bitmap;

/**
 * Bitmaps read from files at a reduced size.
 */
public class BitmapUtils {
    /** The picture at path at the largest power-of-two reduction whose sides stay at least reqSize; null if unreadable. */
    public static Bitmap decodeSampledBitmapFromDescriptor(String path, int reqSize) {
        return FileUtils.decodeSampledBitmapFromDescriptor(path, reqSize);
    }
}
