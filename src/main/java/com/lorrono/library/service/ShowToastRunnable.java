package com.lorrono.library.service;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast on the main thread for a service. */
public class ShowToastRunnable implements Runnable {
    private final Context context;
    private final int msgId;

    public ShowToastRunnable(Context context, int msgId) {
        this.context = context;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        Toast.makeText(context.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
    }
}
