package com.iflytek.voiceads;

import android.view.View;

/*
 * Stands in for the iFlytek voice-ads SDK's native ad item (com.iflytek.voiceads.NativeADDataRef),
 * which no registry serves. No ad is ever loaded here, so no item exists to report on.
 */
public class NativeADDataRef {
    /** Reports that the ad was shown in view; false: nothing was reported. */
    public boolean onExposured(View view) {
        return false;
    }
}
