package com.telrivo.android.systembar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity whose window is translucent: a view of the status bar's
 * height is laid over the top of the decor view and takes the colour or drawable given.
 */
public class SystemBarTint {
    private final SystemBarConfig config;
    private final View statusBarTintView;

    public SystemBarTint(Activity activity) {
        config = new SystemBarConfig(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        statusBarTintView.setBackgroundDrawable(drawable);
    }

    public void setStatusBarAlpha(float alpha) {
        statusBarTintView.setAlpha(alpha);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Context context) {
            Resources res = context.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : (int) (25 * res.getDisplayMetrics().density + 0.5f);
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
