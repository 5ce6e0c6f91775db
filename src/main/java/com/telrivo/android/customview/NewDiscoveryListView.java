/*
 * ListView with a banner header that reports to a listener how much of that header is still
 * visible below a title bar. Every scroll callback reposts a single HeaderUpdateTask onto the
 * view's queue. notifyHeaderPercent turns the first child's bottom edge into a percentage, or
 * reports -100 when it cannot measure. getLastScrollState reads AbsListView's private scroll state
 * by reflection.
 */
package com.telrivo.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.LogUtil;

import java.lang.reflect.Field;

public class NewDiscoveryListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "NewDiscoveryListView";
    private RelativeLayout headerView;
    private int titleBarHeight;
    private LayoutInflater inflater;
    private HeaderShowingListener headerShowingListener;

    long scrollDelay = 40;
    private Runnable scrollRunnable = new HeaderUpdateTask(this);

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * This constructor builds no header and leaves titleBarHeight at zero, so notifyHeaderPercent
     * reports -100 for lists made with it.
     */
    public NewDiscoveryListView(Context context) {
        super(context);
    }

    public NewDiscoveryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        headerView = (RelativeLayout) inflater.inflate(R.layout.new_discovery_viewpager, null);
        //设置图片的宽高 15：8
        ConvenientBanner convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBannerViewPager);
        //单位是px，所以要用实际的手机宽度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ApplicationContext.dWidth / 15 * 8);
        convenientBanner.setLayoutParams(layoutParams);
        addHeaderView(headerView);

        // The bar is 45dp tall, plus the status bar height when AppUtils.canImm() is true.
        if (AppUtils.canImm()) {
            titleBarHeight = AppUtils.dip2px(getContext(), 45) + AppUtils.getStatusBarHeight(getContext());
        } else {
            titleBarHeight = AppUtils.dip2px(getContext(), 45);
        }
        setOnScrollListener(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Removing before posting keeps at most one pending runnable, so a burst of scroll
        // callbacks leads to a single update afterwards.
        removeCallbacks(scrollRunnable);
        post(scrollRunnable);
    }

    public void setHeaderShowingListener(HeaderShowingListener headerShowingListener) {
        this.headerShowingListener = headerShowingListener;
    }

    public static interface HeaderShowingListener {
        void hasShowingPercent(float percent);
    }

    /**
     * 通知Header当前显示的百分比，无法计算时传 -100
     */
    final void notifyHeaderPercent(boolean hasMessage) {
        // This -100 does not end the method, so a measured percent may still follow in the same
        // call.
        if (!hasMessage && headerShowingListener != null) {
            headerShowingListener.hasShowingPercent(-100);
        }
        if (headerView != null && headerView.getLayoutParams() != null) {
            float viewPagerHeight = headerView.getHeight() - titleBarHeight;
            // Measures only while the first visible child still contains the banner, that is,
            // while the header is on screen. Otherwise nothing is sent.
            if (getChildAt(0) != null && getChildAt(0).findViewById(R.id.convenientBannerViewPager) != null) {
                int headerActuallyHeight = getChildAt(0).getBottom() - titleBarHeight;
                // A bottom edge above the title bar counts as 0. For example, header height 576,
                // title bar 135 and bottom 300 give 165 / 441, reported as about 37.4.
                float percent = (headerActuallyHeight >= 0 ? headerActuallyHeight : 0) / viewPagerHeight;
                if (headerShowingListener != null) {
                    headerShowingListener.hasShowingPercent(Math.abs(percent * 100f));
                }
            }
        } else {
            if (headerShowingListener != null)
                headerShowingListener.hasShowingPercent(-100);
        }
    }

    /**
     * 通过反射获取滚动状态，失败时返回 -1
     */
    final int getLastScrollState() {
        // Two steps up from the runtime class reach AbsListView only when the instance is exactly
        // NewDiscoveryListView. A subclass would look in a different class.
        Class clazz = this.getClass().getSuperclass().getSuperclass();
        try {
            Field f = clazz.getDeclaredField("mLastScrollState");
            f.setAccessible(true);
            int mLastScrollState  = f.getInt(this);
            LogUtil.i(TAG,mLastScrollState+"   =   OnScrollListener.SCROLL_STATE_IDLE ");
            return mLastScrollState;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached when the field is missing or unreadable, after the exception is printed.
        return -1;
    }

}
