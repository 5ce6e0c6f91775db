package com.telrivo.android.push;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Download notices of the offline screen: a finished download shows a notification and marks the
 * "me" badge under its key; opening the offline screen clears both.
 */
public class AppHelper {
    private static final int DOWNLOAD_NOTICE_ID = 0x0FF1;

    public static void sendDownloadPush(String message, int count, Context context, String key) {
        com.telrivo.android.systembar.AppHelper.getSp(context).edit().putString(key, String.valueOf(count)).apply();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        manager.notify(DOWNLOAD_NOTICE_ID, new NotificationCompat.Builder(context, "download")
                .setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(message).setNumber(count)
                .setAutoCancel(true).build());
    }

    public static void clearDownloadNotice(Context context, String key) {
        com.telrivo.android.systembar.AppHelper.getSp(context).edit().putString(key, "-1").apply();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(DOWNLOAD_NOTICE_ID);
    }
}
