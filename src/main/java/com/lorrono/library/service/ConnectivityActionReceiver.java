/*
 * Reacts to Wi-Fi state broadcasts by resuming downloads on connect and pausing them on
 * disconnect, both through DownloadService intents tagged with a from_status extra. Resuming acts
 * only when DownloadDatabase reports paused entries. It marks all unfinished entries as waiting,
 * then starts the service. Pausing always starts the service first, then posts a notice if entries
 * are waiting or in progress. Both paths use notification id 1, so a reconnect clears the
 * disconnect notice.
 */
package com.lorrono.library.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;

import com.lorrono.library.R;
import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.util.AppUtils;

public class ConnectivityActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo networkInfo;
            networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    resumeDownloads(context);
                } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    pauseDownloads(context);
                }
            }
        }
        else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only Wi-Fi connectivity changes count; other network types are ignored even when
            // they connect or disconnect.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (networkInfo.isConnected()) {
                    resumeDownloads(context);
                } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    pauseDownloads(context);
                }
            }
        }
    }

    private void resumeDownloads(Context context) {
        DownloadDatabase database = null;
        try {
            database = new DownloadDatabase(context);
            int count = database.getPauseCount();
            // With no paused entries the broadcast is ignored, so repeated connect events do not
            // restart the service needlessly.
            if (count > 0) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears the disconnect notice posted by showNotification, which uses the same id
                // 1.
                notificationManager.cancel(1);
                // Unfinished entries are set to waiting before the service is started, within the
                // same open database.
                database.waitingAllUnfinished();
                startResumeService(context);
            }
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }


    private void pauseDownloads(Context context) {
        // The pause request goes out unconditionally, before and regardless of the count query
        // below.
        startPauseService(context);
        DownloadDatabase database = null;
        try {
            database = new DownloadDatabase(context);
            int count = database.getWaitingOrIngCount();
            // The notice is posted only when something was actually waiting or downloading, so an
            // idle disconnect stays silent.
            if (count > 0) {
                showNotification(context, "示例应用", "Wi-Fi已断开,下载已暂停");
            }
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }


    private void startResumeService(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("from_status", DownloadService.DOWNLOAD_STATUS_GOON);
        intent.putExtra("new_comic_id", 0);
        context.startService(intent);
    }

    private void startPauseService(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("from_status", DownloadService.DOWNLOAD_STATUS_WIFI_DISCONNECTED);
        context.startService(intent);
    }

    private void showNotification(Context context, String title, String info) {
        // The compat builder is given only an icon, title and text here; tapping opens the main
        // screen through the intent set below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(info);
        builder.setContentIntent(buildMainPendingIntent(context));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing id 1 replaces any earlier notice rather than stacking new ones, and lets
        // resumeDownloads cancel it.
        notificationManager.notify(1, builder.build());
    }

    private PendingIntent buildMainPendingIntent(Context context) {
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
        // reused with its extras refreshed from the new main intent.
        return PendingIntent.getActivity(context, 0, AppUtils.getMainIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
