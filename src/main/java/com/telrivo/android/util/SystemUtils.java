/*
 * Reads app and device facts and resolves storage locations. The app label and version come from
 * the PackageManager entry for the running package. getPathFromUri maps document, content and file
 * Uris to paths, passing database lookups to getDataColumn and using the three authority checks to
 * pick a provider. getCacheDirectory prefers getExternalDirectory and falls back to
 * getInternalDirectory, and both create missing folders. Device strings come from Build, and
 * network and device names come from NetworkTypeUtils and NetworkUtils.
 */
package com.telrivo.android.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * 手机系统或 app 相关的工具类
 */
public class SystemUtils {

    /**
     * 获取app名称
     */
    public static String getAppName(Context context) {
        String appName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The label is looked up as a string resource through labelRes; NameNotFoundException
            // yields null.
            appName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            appName = null;
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        String version;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName comes from the package info, and is null when the package lookup fails.
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取版本号
     */
    static int getVersionCode(Context context) {
        // -1 marks a failed lookup.
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 根据Uri获取其在文件系统中的绝对路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUri(final Context context, final Uri uri) {
        String filePath = null;

        if (null != uri) {
            // Document Uris from the storage access framework need their document id decoded
            // differently for each provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    // Ids look like "primary:DCIM/a.jpg". Only the primary volume is mapped,
                    // giving <external storage>/DCIM/a.jpg; other volumes leave the path null.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }
                else if (isDownloadsDocument(uri)) {
                    // The document id is parsed as a number and appended to the public downloads
                    // content Uri, whose _data column is then queried.
                    String id = DocumentsContract.getDocumentId(uri);
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(id)
                    );
                    filePath = getDataColumn(context, contentUri, null, null);
                }
                else if (isMediaDocument(uri)) {
                    // An id like "image:42" selects the images table and queries the row with _id
                    // 42. Types other than image, video or audio leave contentUri null.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    }
                    else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    }
                    else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    String selection = "_id=?";
                    String[] selectionArgs = new String[] {split[1]};

                    filePath = getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
            else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Any other content Uri is queried directly for _data. A file Uri already holds
                // the path, and other schemes return null.
                filePath = getDataColumn(context, uri, null, null);
            }
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                filePath = uri.getPath();
            }
        }

        return filePath;
    }

    /**
     * 查询 uri 对应记录的 _data 列
     */
    public static String getDataColumn(
            Context context, Uri uri, String selection, String[] selectionArgs
    ) {
        Cursor cursor = null;
        // MediaStore.Images.Media.DATA is the "_data" column; only the first row is read.
        String column = MediaStore.Images.Media.DATA;
        String[] projection = new String[] {column};

        try {
            cursor = context.getContentResolver().query(
                    uri, projection, selection, selectionArgs, null
            );
            // No cursor or no rows return null. A missing column makes getColumnIndexOrThrow
            // throw, and finally still closes the cursor.
            if (null == cursor) return null;

            if (!cursor.moveToFirst()) return null;
            int colIdx = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(colIdx);
        } finally {
            if (null != cursor) cursor.close();
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        // Each of these three checks compares the Uri authority with one system document provider.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * get cache directory
     */
    public static File getCacheDirectory(Context context, String subDirName) {
        // External storage is tried first, and the internal folder is used when it is unavailable.
        // A folder that cannot be created is only logged, so the returned File may not exist.
        File cacheDir = getExternalDirectory(context, subDirName);
        if (null == cacheDir)
            cacheDir = getInternalDirectory(context, subDirName);
        if (null == cacheDir) {
            Logger.logDebug("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs())
                Logger.logDebug("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
        }
        return cacheDir;
    }

    /**
     * get external cache directory
     */
    public static File getExternalDirectory(Context context, String subDirName) {
        File appCacheDir = null;
        // Unless storage is mounted, the result is null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // An empty name selects the external cache folder; a name selects a folder in the
            // external files area, not the cache.
            if (TextUtils.isEmpty(subDirName)) {
                appCacheDir = context.getExternalCacheDir();
            } else {
                appCacheDir = context.getExternalFilesDir(subDirName);
            }
            if (null == appCacheDir) {
                // If the platform gives no folder, the path is built by hand under the external
                // storage root, for example Android/data/<package>/cache/images.
                appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + subDirName);
            }
            if (null == appCacheDir) {
                Logger.logDebug("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs())
                    Logger.logDebug("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
            }
        } else {
            Logger.logDebug("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }

    /**
     * get internal cache directory
     */
    public static File getInternalDirectory(Context context, String subDirName) {
        File internalDir;
        // The same split applies internally: an empty name gives the cache folder, and a name
        // gives a folder under the files directory.
        if (TextUtils.isEmpty(subDirName)) {
            internalDir = context.getCacheDir();
        } else {
            internalDir = new File(context.getFilesDir(), subDirName);
        }
        if (!internalDir.exists()) {// 不存在,就创建
            if (!internalDir.mkdirs())
                Logger.logDebug("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return internalDir;
    }

    public static String getDeviceModelInfo(Context context) {
        // Joins the model and the SDK level with ";", for example "<model>;28".
        return Build.MODEL + ";" + getSdkInt(context);
    }

    private static int getSdkInt(Context context) {
        int sdkInt = 0;

        try {
            // The result is always Build.VERSION.SDK_INT; the context is not read.
            sdkInt = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sdkInt;
    }

    public static String getNetworkTypeName(Context context) {
        String typeName;
        // Codes 1 to 4 from NetworkTypeUtils become 2G, 3G, 4G and WIFI; any other code gives an
        // empty string.
        switch (NetworkTypeUtils.getNetworkType(context)) {
            case 1:
                typeName = "2G";
                break;
            case 2:
                typeName = "3G";
                break;
            case 3:
                typeName = "4G";
                break;
            case 4:
                typeName = "WIFI";
                break;
            default:
                typeName = "";
                break;
        }
        return typeName;
    }

    public static String getDeviceIdentifier() {
        return NetworkUtils.getDeviceName();
    }

    public static String getOsVersion(Context context) {
        // Returns the user-visible Android release string; the context is not read.
        return Build.VERSION.RELEASE;
    }
}
