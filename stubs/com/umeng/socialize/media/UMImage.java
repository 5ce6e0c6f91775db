// Stand-in for the Umeng share SDK's picture to share (com.umeng.socialize, not served).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
