package com.sky.manhua.maker.util;

import android.os.Environment;

/** The shared external storage. */
public class SdCardUtil {
    /** True when external storage is mounted and writable. */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
