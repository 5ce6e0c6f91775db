package com.umeng.fb;

import android.content.Context;

/* Stand-in for the old Umeng feedback SDK's UMFeedbackService (not served): opens no feedback screen. */
public class UMFeedbackService {
    public static void openUmengFeedbackSDK(Context context) { }
}
