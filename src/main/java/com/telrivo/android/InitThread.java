package com.telrivo.android;

import android.os.Process;

/**
 * The background part of ApplicationContext's start, run once per process at background priority.
 */
class InitThread extends Thread {
    final ApplicationContext app;

    InitThread(ApplicationContext app) {
        super("InitThread");
        this.app = app;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
}
