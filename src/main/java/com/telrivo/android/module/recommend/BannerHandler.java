/*
 * Drives a ViewPager auto-scroll loop on the thread whose looper the handler was created on. A
 * MSG_NEXT message advances one page and posts itself again, while MSG_PAUSE and MSG_RESUME stop
 * and restart that loop.
 */
package com.telrivo.android.module.recommend;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

public class BannerHandler extends Handler {
    private ViewPager viewPager;
    public static final int MSG_NEXT = 1;
    public static final int MSG_PAUSE = 2;
    public static final int MSG_RESUME = 3;
    public static final int SCROLL_DELAY_MS = 3500;

    public BannerHandler(ViewPager viewPager) {
        super();
        this.viewPager = viewPager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_NEXT:
                int currentItem = viewPager.getCurrentItem();
                // Moves one page on, e.g. from item 2 to 3, then reposts so the next step follows
                // 3500 ms later.
                viewPager.setCurrentItem(++currentItem);
                sendEmptyMessageDelayed(MSG_NEXT, SCROLL_DELAY_MS);
                break;
            case MSG_PAUSE:
                if (hasMessages(MSG_NEXT))
                    removeMessages(MSG_NEXT);
                break;
            case MSG_RESUME:
                // Only one MSG_NEXT is ever pending, so repeated resumes do not start parallel
                // loops.
                if (!hasMessages(MSG_NEXT)) {
                    sendEmptyMessageDelayed(MSG_NEXT, SCROLL_DELAY_MS);
                }
                break;
        }
    }
}
