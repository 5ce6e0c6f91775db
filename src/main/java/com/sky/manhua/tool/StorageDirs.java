package com.sky.manhua.tool;

import android.content.Context;

import java.io.File;

/**
 * The app's own storage root: "telrivo" under the app's external files dir (no permission needed),
 * under its internal files dir when there is no external storage.
 */
public class StorageDirs {
    public static final String ROOT_NAME = "telrivo";

    /** The root's path, made when missing. */
    public static String getDire() {
        Context context = AppUtils.getAppContext();
        File base = AppUtils.externalStorageAvailable() ? context.getExternalFilesDir(null) : null;
        if (base == null) base = context.getFilesDir();
        File dir = new File(base, ROOT_NAME);
        dir.mkdirs();
        return dir.getPath();
    }
}
