package com.ixtedex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** The preview screen's UI handler; it holds the screen weakly and drops messages once it is gone. */
public class ActivityHandler extends Handler {
    private final WeakReference<BasePreviewActivity> ref;

    public ActivityHandler(BasePreviewActivity activity) {
        super(Looper.getMainLooper());
        ref = new WeakReference<BasePreviewActivity>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        BasePreviewActivity activity = ref.get();
        if (activity != null && !activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }
}
