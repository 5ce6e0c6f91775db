package com.sky.manhua.tool;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The notifications of running downloads (games), one per download id: a line of text, or a
 * progress bar with text, until cancelled.
 */
public class NotificationHelper {
    static final String CHANNEL = "downloads";

    static NotificationManager manager() {
        Context context = AppUtils.getAppContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        return nm;
    }

    static NotificationCompat.Builder builder(String text) {
        return new NotificationCompat.Builder(AppUtils.getAppContext(), CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(text).setOnlyAlertOnce(true);
    }

    public static void updateNotificationText(int id, String text) {
        manager().notify(id, builder(text).build());
    }

    /** percent from 0 to 100. */
    public static void updateNotificationProgress(int id, int percent, String text) {
        manager().notify(id, builder(text).setProgress(100, percent, false).setOngoing(percent < 100).build());
    }

    public static void cancelNotification(int id) {
        manager().cancel(id);
    }
}
