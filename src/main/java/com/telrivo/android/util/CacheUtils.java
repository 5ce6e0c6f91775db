/*
 * Measures, formats and deletes the app's cache folders, and clears Glide's image caches.
 * getTotalCacheSize adds up the external cache (when storage is mounted or not removable) and the
 * internal cache with the recursive getFolderSize, then turns the byte count into a label with
 * formatFileSize. clearAllCache deletes the same two folders with deleteRecursively and then calls
 * clear on DBManager.getInstance(). Glide's disk cache is cleared off the main thread through
 * ClearCacheTask.
 */
package com.telrivo.android.util;

import android.content.Context;
import android.os.Environment;

import com.telrivo.android.data.greendao.db.DBManager;
import com.telrivo.android.module.common.GlideUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本地缓存工具类
 */
public class CacheUtils {

    /**
     * Clears the image cache in the background
     */
    public static void createClearCacheTask() {
        // Glide only allows clearing the disk cache off the main thread, so the work runs in
        // ClearCacheTask's background method.
        new ClearCacheTask().execute();
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        // A null file, or a folder whose listing fails, throws inside the try and is caught, so
        // the method returns the bytes counted so far, which is 0 in that case.
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(double size) {
        // Below 1024 bytes the result is "0K". Otherwise each step divides by 1024, and the first
        // unit whose value stays under 1024 is printed with two decimals, rounded half up; for
        // example, 1536 bytes gives 1.5 KB and prints "1.50KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 清理内部和外部缓存
     */
    public static void clearAllCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            deleteRecursively(context.getExternalCacheDir());
        }
        deleteRecursively(context.getCacheDir());
        DBManager.getInstance().clear();
    }

    /**
     * Children are deleted depth-first before the folder itself, because File.delete fails on a
     * non-empty directory. It stops at the first failure and returns false, and it also returns
     * false for null.
     */
    private static boolean deleteRecursively(File file) {
        if ((file != null) && (file.isDirectory())) {
            String[] children = file.list();
            for (int i = 0; ; i++) {
                if (i >= children.length)
                    break;
                if (!deleteRecursively(new File(file, children[i])))
                    return false;
            }
        }
        return file != null && file.delete();
    }

    /**
     * 获取本地缓存大小
     */
    public static String getTotalCacheSize(Context context) {
        String cacheSize;
        try {
            long fileS = 0;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                fileS = getFolderSize(context.getExternalCacheDir());
            }
            fileS += getFolderSize(context.getCacheDir());
            cacheSize = formatFileSize(fileS);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while measuring or formatting falls back to this fixed label.
            cacheSize = "0M";
        }
        return cacheSize;
    }

    /**
     * 清理图片内存缓存
     */
    private void clearImageMemory() {
        // Glide requires clearMemory to run on the main thread.
        GlideUtils.getGlide(AppContext.getAppContext()).clearMemory();
    }

}
