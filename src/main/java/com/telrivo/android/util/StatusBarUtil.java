package com.telrivo.android.util;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/** Status bar helpers of the immersive screens (Meizu: a translucent bar over the content). */
public class StatusBarUtil {
    public static void setMeiImmersedWindow(Window window, boolean immersed) {
        if (immersed) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        else window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
