package com.ixtedex;

import android.os.Handler;
import android.os.Looper;

/** The preview screens' shared handler; its pending messages are dropped when a preview closes. */
public class CleanupHandler extends Handler {
    public CleanupHandler() {
        super(Looper.getMainLooper());
    }
}
