/*
 * Waits two seconds on the IntentService worker thread, then asks StorageManager to check the SD
 * card, and shows a toast on the main thread only when that check returns 1.
 */
package com.lorrono.library.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.lorrono.library.R;
import com.lorrono.library.util.StorageManager;

public class ChangeDownloadDirService extends IntentService {
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs on the main thread, so posts from onHandleIntent's
        // worker thread reach the main looper.
        handler = new Handler();
    }

    public ChangeDownloadDirService() {
        super("ChangeDownloadDirService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int result = StorageManager.getInstance().checkSDCard(getApplicationContext(), null);
        switch (result) {
            case 1:
                showToast(R.string.auto_change_dir_toast);
                break;
            default:
                break;
        }
    }

    private void showToast(final int msgId) {
        handler.post(new ShowToastRunnable(this, msgId));
    }

}
