package com.lorrono.library.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import com.lorrono.library.FragmentTabs;
import com.lorrono.library.model.MessageCount;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The reader's helpers: network state, dates, image addresses, stored sign-in and counts.
 */
public final class AppUtils {
    /** Folder under a storage root that holds the downloaded comics. */
    public static final String STORE_FOLDER_NAME = "lorrono_comics";
    /** Server of the images whose addresses come relative. */
    public static final String IMAGE_HOST = "http://images.lorrono.example";
    private static long lastClickTime;

    private AppUtils() {
    }

    public static boolean isNetInvalid(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True for a second tap within half a second of the last one. */
    public static synchronized boolean isFastDoubleClick() {
        long now = android.os.SystemClock.uptimeMillis();
        boolean fast = lastClickTime != 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean urlStartWithHttp(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Relative image paths get the image server in front. */
    public static String formatImageUrl(String url) {
        if (TextUtils.isEmpty(url) || urlStartWithHttp(url) || url.startsWith("file:") || url.startsWith("drawable:")) return url;
        return IMAGE_HOST + (url.startsWith("/") ? "" : "/") + url;
    }

    /** A volume update time as the API sends it (unix seconds) in milliseconds; 0 when unreadable. */
    public static long formatComicVolumUpdate(String seconds) {
        try {
            return Long.parseLong(seconds.trim()) * 1000L;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** A topic's time (unix seconds as text): minutes or hours ago today, else the date. */
    public static String formatDateTimeForTopic(String seconds) {
        long time = formatComicVolumUpdate(seconds);
        if (time == 0) return seconds == null ? "" : seconds;
        long ago = System.currentTimeMillis() - time;
        if (ago < 60000L) return "刚刚";
        if (ago < 3600000L) return ago / 60000L + "分钟前";
        if (ago < 86400000L) return ago / 3600000L + "小时前";
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String getDownloadErrorMessage(Exception e) {
        if (e instanceof SocketTimeoutException) return "下载超时，请检查网络";
        if (e instanceof UnknownHostException) return "网络连接失败，下载已暂停";
        if (e instanceof IOException) return "存储空间不足或无法写入，下载已暂停";
        return null;
    }

    public static Intent getMainIntent(Context context) {
        return new Intent(context, FragmentTabs.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getUmengChannel(Context context) {
        try {
            Object channel = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean LargeGINGERBREAD_MR1() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    /** An MD5 of the key, for cache file names. */
    public static String hashKeyForDisk(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    public static Bitmap getBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Widens the view's touch area by the given pixels. */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    public static void clearSignedInfo(Context context) {
        UserUtils.saveSignInUser(context, null);
        clearUnreadCountInternal(context);
    }

    public static void clearUnreadCountInternal(Context context) {
        PreferenceUtil.putMessageCount(context, new MessageCount());
    }

    public static void clearCommentInternal(Context context) {
        PreferenceUtil.putLong(context, "comment_time_key", 0L);
    }

    public static void clearCheckUpdate(Context context) {
        PreferenceUtil.putLong(context, "check_update_key", 0L);
    }

    public static void clearAllInternal(Context context) {
        clearUnreadCountInternal(context);
        clearCommentInternal(context);
    }

    /** The launcher shortcut of the reader. */
    public static void createShortCut(Context context) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getMainIntent(context));
        context.sendBroadcast(shortcut);
    }

    public static void dropShortCut(Context context) {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getMainIntent(context));
        context.sendBroadcast(shortcut);
    }
}
