package com.telrivo.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen metrics and dp/px conversion. The calls without a Context use the application context
 * that AppContext holds.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppContext.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 25);
    }

    /** The action bar height of the theme, plus the status bar the toolbar lies under on KitKat and later. */
    public static int getToolbarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, dp2px(context, 56));
        a.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) height += getStatusBarHeight(context);
        return height;
    }

    /** True when the window draws under a translucent or transparent status bar. */
    public static boolean isImmersive(Activity activity, Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return false;
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) return true;
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /** Text as one paragraph: line breaks become spaces, ends trimmed; null gives "". */
    public static String formatText(String text) {
        if (text == null) return "";
        return text.replaceAll("\\s*[\\r\\n]+\\s*", " ").trim();
    }
}
