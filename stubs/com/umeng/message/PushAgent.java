package com.umeng.message;

import android.content.Context;

/* Stand-in for the Umeng push SDK's PushAgent (not served): registers nothing, never registered. */
public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public boolean isRegistered() { return false; }

    public boolean isEnabled() { return false; }

    public void setPushIntentServiceClass(Class<?> cls) { }

    public void onAppStart() { }

    public void enable() { }
}
