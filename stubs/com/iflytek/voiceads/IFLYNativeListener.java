/* Stand-in for the iFlytek voice-ads SDK's native ad callbacks (com.iflytek.voiceads, not served). */
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {
    void onADLoaded(List<NativeADDataRef> ads);

    void onAdFailed(AdError error);

    void onConfirm();

    void onCancel();
}
