package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/* Stand-in for the Umeng auto-update SDK (not served): every check answers, on the main thread, that no newer version exists. */
public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onUpdateReturned(UpdateStatus.No, null);
            }
        });
    }

    public static void setUpdateAutoPopup(boolean autoPopup) { }

    public static void setUpdateListener(UmengUpdateListener l) { listener = l; }

    public static void showUpdateDialog(Context context, UpdateResponse response) { }
}
