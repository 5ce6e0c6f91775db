package com.lorrono.library;

import android.graphics.Bitmap;

import java.io.File;

/** The picture chosen for editing: in memory and as its compressed file (EditImageActivity reads them). */
public class Global {
    public static Bitmap selectedBitmap;
    public static File selectedBitmapFile;
}
