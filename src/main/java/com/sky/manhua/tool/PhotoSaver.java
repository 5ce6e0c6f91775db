package com.sky.manhua.tool;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures (collected stickers, made faces) as PNG files.
 */
public class PhotoSaver {
    /** Writes bitmap as dir/name (PNG), the folder made first; the file, or null when it could not be written. */
    public static File savePhotoToSDCard(String dir, String name, Bitmap bitmap) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return null;
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
