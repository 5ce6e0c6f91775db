package com.lorrono.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.lorrono.library.util.AppUtils;

/** Battery, network and clock changes update the reader's page info line. */
public class ReadStatusReceiver extends BroadcastReceiver {
    private final ReadActivity activity;

    public ReadStatusReceiver(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            activity.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        } else {
            activity.extraText = AppUtils.isNetInvalid(context) ? "无网络" : AppUtils.isWifi(context) ? "WiFi" : "移动网络";
        }
        activity.updatePageInfo(activity.pageIndex);
    }
}
