package com.telrivo.android.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner and activity weakly and passes a message on only
 * while both are alive and the activity is not finishing.
 */
public abstract class ActivityHandler<T> extends Handler {
    private final WeakReference<T> ownerRef;
    private final WeakReference<Activity> activityRef;

    public ActivityHandler(T owner, Activity activity) {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<T>(owner);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        T owner = ownerRef.get();
        Activity activity = activityRef.get();
        if (owner != null && activity != null && !activity.isFinishing()) {
            doHandleMessage(msg, owner, activity);
        }
    }

    protected abstract void doHandleMessage(Message msg, T context, Activity activity);
}
