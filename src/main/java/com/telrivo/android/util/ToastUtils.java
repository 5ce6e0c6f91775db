/*
 * Shows short custom toasts built from a padded, white-text TextView on a drawable background, all
 * created with the Context from AppContext. The two String methods share lastMessage and
 * lastShownAt. Because of that, text equal to the last shown toast is dropped within 2000 ms,
 * whichever of the two methods showed it. showBottomToast places the view at screen center, and
 * showCenterToast places it near the bottom.
 */
package com.telrivo.android.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.R;

/**
 * 自定义Toast工具类
 */

public class ToastUtils {
    /**
     * Distance in dp from the bottom edge, converted to pixels for the bottom toast's y offset.
     */
    private static final int BOTTOM_OFFSET = 300;
    private static final int MARGIN_OFFSET = 150;
    private static long lastShownAt = 0L;// 最后显示Toast的时间
    private static String lastMessage = null;// 最后显示toast的文本

    /**
     * 居中信息提示（两秒内相同消息不重复显示）
     *
     * @param msg 消息
     */
    public static void showBottomToast(String msg) {
        // Example: "A" shown at t=0 sets lastShownAt=0. "A" again at t=1500 gives 1500 <= 2000, so
        // it is dropped without touching lastShownAt. "A" at t=2100 gives 2100 > 2000, so it is
        // shown. Different text is always shown.
        if (!TextUtils.isEmpty(lastMessage) && lastMessage.equals(msg) &&
            System.currentTimeMillis() - lastShownAt <= 2000) {
            lastMessage = msg;
            return;
        }
        TextView contentTV = createToastView();
        contentTV.setText(msg);
        displayAtCenter(contentTV);
        // The timestamp is taken only after a toast is really shown, so a dropped repeat never
        // extends the 2000 ms window.
        lastShownAt = System.currentTimeMillis();
        lastMessage = msg;
    }

    /**
     * 底部信息提示（两秒内相同消息不重复显示）
     *
     * @param msg 消息
     */
    public static void showCenterToast(String msg) {
        if (!TextUtils.isEmpty(lastMessage) && lastMessage.equals(msg) &&
            System.currentTimeMillis() - lastShownAt <= 2000) {
            lastMessage = msg;
            return;
        }
        TextView contentTV = createToastView();
        contentTV.setText(msg);
        displayAtBottom(contentTV);
        lastShownAt = System.currentTimeMillis();
        lastMessage = msg;
    }

    /**
     * The resource id is turned into text with the application Context, so AppContext must already
     * be set.
     */
    public static void showBottomToast(int restId) {
        showBottomToast(AppContext.getAppContext()
                                  .getString(restId));
    }

    /**
     * 显示控件Toast
     *
     * @param contentTV 文本控件
     */
    private static void displayAtBottom(TextView contentTV) {
        Toast result = new Toast(AppContext.getAppContext());
        result.setDuration(Toast.LENGTH_SHORT);
        result.setView(contentTV);
        // With bottom gravity, the y offset lifts the toast 300 dp above the bottom edge.
        result.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                          0,
                          ScreenUtils.dpToPx(AppContext.getAppContext(), BOTTOM_OFFSET));
        result.show();
    }

    /**
     * 显示控件Toast
     *
     * @param contentTV 文本控件
     */
    private static void displayAtCenter(TextView contentTV) {
        Toast result = new Toast(AppContext.getAppContext());
        result.setDuration(Toast.LENGTH_SHORT);
        result.setView(contentTV);
        result.setGravity(Gravity.CENTER, 0, 0);
        result.show();
    }

    /**
     * 动态创建Toast内容的文本控件
     */
    private static TextView createToastView() {
        TextView result = new TextView(AppContext.getAppContext());
        result.setTextColor(Color.WHITE);
        int paddingH = ScreenUtils.dpToPx(AppContext.getAppContext(), 20);
        int paddingV = ScreenUtils.dpToPx(AppContext.getAppContext(), 10);
        result.setPadding(paddingH, paddingV, paddingH, paddingV);
        result.setBackgroundResource(R.drawable.bg_normal_toast);
        // setTextSize with a single argument uses scaled pixels, so 15 follows the user's
        // font-size setting.
        result.setTextSize(15);
        result.setGravity(Gravity.CENTER);
        return result;
    }
}
