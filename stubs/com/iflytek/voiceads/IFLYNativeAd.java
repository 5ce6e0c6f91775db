/* Stand-in for the iFlytek voice-ads SDK's native ad (com.iflytek.voiceads, not served): no ad can
 * be fetched here, so every load reports "no ad" to the listener on the main thread. */
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IFLYNativeAd {
    public static final int NO_AD = 70200;
    private final IFLYNativeListener listener;

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onAdFailed(new AdError(NO_AD, "no ad"));
            }
        });
    }
}
