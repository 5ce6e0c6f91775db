package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/* Stand-in for the Umeng push SDK's UmengBaseIntentService (not served): each intent is a message. */
public class UmengBaseIntentService extends IntentService {
    public UmengBaseIntentService() { super("UmengBaseIntentService"); }

    @Override
    protected void onHandleIntent(Intent intent) { onMessage(this, intent); }

    protected void onMessage(Context context, Intent intent) { }
}
