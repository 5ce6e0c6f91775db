/*
 * Extends ColorListView with a pull-down header. An inflated header view is added as a list
 * header, and while the first visible position is 0, vertical drags change the top margin of its
 * inner headerLayout. headerMargin holds that margin and refreshState holds the drag phase, which
 * updateHeaderMargin derives from the margin. Releasing in RELEASE_TO_REFRESH calls the
 * RefreshListener, if one is set, and swallows touches until onRefreshComplete; a ValueAnimator
 * then slides the margin back to -initHeight. Separately, doPost reports to a
 * HeaderShowingListener how much of the first row is showing.
 */
package com.telrivo.android.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrivo.android.R;
import com.sky.manhua.log.Logger;
import com.sky.manhua.view.mulview.ColorListView;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OtherCenterPullReFreshLibrary extends ColorListView {
    private final static String TAG = "OtherCenterPullReFreshLibrary";
    /**
     * 位移管理
     **/
    private int touchDownY = 0;
    private int touchMoveY = 0;
    /**
     * Per-event steps of up to this many pixels are applied whole; larger ones are divided by 2.7.
     */
    private int dragSlop = 5;

    enum RefreshState {
        PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, REFRESHCOMPLETE
    }

    private RefreshState refreshState = RefreshState.PULL_TO_REFRESH;

    /**
     * LayoutInflater
     **/
    private LinearLayout headerView;
    private LayoutInflater inflater;
    RelativeLayout headerLayout;
    /**
     * Collapsed offset: the header's resting top margin is -initHeight, and drags may raise it to
     * 0 at most.
     */
    int initHeight;
    private int headerHeight;
    /**
     * Margin as tracked by this class; updateHeaderMargin is what copies it into headerLayout's
     * layout params.
     */
    int headerMargin;

    /**
     * 第一次滑动时只把头部的topMargin重置为初始值
     */

    private boolean isFirstMove = true;

    public OtherCenterPullReFreshLibrary(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);


        headerView = (LinearLayout) inflater.inflate(
                R.layout.new_other_center_header_view, null);

        headerLayout = (RelativeLayout) headerView
                .findViewById(R.id.testHeader);
        headerLayout.setTag("header");
        headerHeight = context.getResources().getDimensionPixelSize(
                R.dimen.header_view_height);
        initHeight = context.getResources().getDimensionPixelSize(
                R.dimen.init_height);
        headerMargin = -initHeight;


        this.addHeaderView(headerView);
    }

    /**
     * Removing a pending copy first means calls made before the queue runs it trigger only one
     * updateShowingPercent(false).
     */
    public void doPost() {
        removeCallbacks(refreshRunnable);
        post(refreshRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are consumed without reaching the list until onRefreshComplete, so it neither
        // scrolls nor can be pulled again.
        if (refreshState == RefreshState.REFRESHING) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) event.getY();
                // Cancelling also fires onAnimationEnd, which sets PULL_TO_REFRESH, and leaves
                // headerMargin where the slide stopped, so the new drag starts from there.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Re-entering RELEASE_TO_REFRESH through setState starts the refresh, or slides
                // the header back when no listener is set. Otherwise a header whose margin is
                // still above -initHeight is slid back.
                if (refreshState == RefreshState.RELEASE_TO_REFRESH) {
                    setState(RefreshState.RELEASE_TO_REFRESH);
                } else if (this.getFirstVisiblePosition() == 0 && headerMargin > -initHeight) {
                    animateHeaderBack();
                }
                this.requestFocus(View.FOCUS_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.getFirstVisiblePosition() == 0) {//判断当前滚动首位置是否在开始位置
                    touchMoveY = (int) event.getY();
                    int dis = touchMoveY - touchDownY;
                    if (Math.abs(dis) > dragSlop) {
                        // Integer scaling damps the pull: a 27 px finger step becomes 10 px of
                        // margin.
                        dis = (int) (dis / 2.7);
                    }
                    // Storing the current Y makes the next dis a per-event delta rather than a
                    // distance from the down point.
                    touchDownY = touchMoveY;
                    // Clamped at -headerHeight here and to the range -initHeight..0 below; a value
                    // equal to the current margin changes nothing.
                    int value = Math.max(
                            Math.round(dis + headerMargin), -headerHeight);
                    /**
                     * 更新下拉头部的高度
                     */
                    if (refreshState != RefreshState.REFRESHING) {
                        if (value != headerMargin) {

                            // Nothing in this class sets isFirstMove back to true, so only the
                            // first qualifying move in the view's life is spent on this reset.
                            if (isFirstMove) {
                                headerMargin = -initHeight;
                                isFirstMove = false;
                            } else if (value > 0) {
                                headerMargin = 0;
                            } else if (value < -initHeight) {
                                headerMargin = -initHeight;
                            } else {
                                headerMargin = value;
                            }

                            updateHeaderMargin();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * RELEASE_TO_REFRESH either switches to REFRESHING and then calls onRefresh, so touches are
     * swallowed from then on, or, with no listener, slides the header back. REFRESHCOMPLETE slides
     * it back, and the animation's end sets PULL_TO_REFRESH; other states are only stored.
     */
    private void setState(RefreshState state) {
        this.refreshState = state;
        switch (state) {
            case RELEASE_TO_REFRESH: {
                if (refreshListener == null) {
                    RefreshState nextState = RefreshState.PULL_TO_REFRESH;
                    animateHeaderBack();
                    break;
                }
                refreshState = RefreshState.REFRESHING;
                refreshListener.onRefresh();
                break;
            }
            case REFRESHCOMPLETE: {
                RefreshState nextState = RefreshState.PULL_TO_REFRESH;
                animateHeaderBack();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Applies headerMargin to headerLayout and derives the state from it: above -10 a release will
     * refresh, below -10 it will not, and exactly -10 keeps the state. It also runs on every
     * slide-back frame, so a slide starting near 0 passes through RELEASE_TO_REFRESH on the way
     * down.
     */
    private void updateHeaderMargin() {

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout
                .getLayoutParams();
        lp.topMargin = headerMargin;

        headerLayout.setLayoutParams(lp);
        if (headerMargin > -10) {
            if (refreshState != RefreshState.RELEASE_TO_REFRESH) {
                refreshState = RefreshState.RELEASE_TO_REFRESH;
            }
        } else if (headerMargin < -10) {
            if (refreshState != RefreshState.PULL_TO_REFRESH) {
                refreshState = RefreshState.PULL_TO_REFRESH;
            }
        }
    }

    private ValueAnimator animator;

    /**
     * Animates headerMargin from its current value to -initHeight over 300 ms through
     * updateHeaderMargin; the animator is kept so ACTION_DOWN can cancel it.
     */
    private void animateHeaderBack() {
        animator = ValueAnimator.ofInt(headerMargin, -initHeight).setDuration(
                300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headerMargin = (Integer) animation.getAnimatedValue();
                updateHeaderMargin();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after a cancel as well as on a normal finish, so both end in
                // PULL_TO_REFRESH.
                setState(RefreshState.PULL_TO_REFRESH);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.start();
    }

    @SuppressLint("NewApi")
    private RefreshListener refreshListener;

    /**
     * 刷新接口回调
     */
    public interface RefreshListener {
        /**
         * 触发下拉刷新op回调
         */
        void onRefresh();
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        setState(RefreshState.REFRESHCOMPLETE);
    }

    private int lastScrollTime;
    /***
     *	时间控制
     */
    long frameDelay = 40;



    /**
     * 重新计算头部显示的百分比
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateShowingPercent(false);
        }
    };


    private HeaderShowingListener headerShowingListener;

    @Override
    public void computeScroll() {
        super.computeScroll();


        // Stores the current time, cast to int, into lastScrollTime at most once per 50 ms of
        // elapsed time.
        int currentTime = (int) System.currentTimeMillis();
        if (currentTime - lastScrollTime > 50) {
            lastScrollTime = currentTime;
        }
    }

    /**
     * Acts only once the header row is scrolled out (first visible position above 0). It writes
     * -initHeight straight into the layout params and leaves the headerMargin field untouched.
     */
    public void resetHeaderMargin() {
        if (this.getFirstVisiblePosition() > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout
                    .getLayoutParams();
            lp.topMargin = -initHeight;

            headerLayout.setLayoutParams(lp);
        }
    }

    public interface HeaderShowingListener {
        void hasShowingPercent(float percent);

    }

    public void setHeaderShowingListener(
            HeaderShowingListener headerShowingListener) {
        this.headerShowingListener = headerShowingListener;
    }

    /**
     * When not called for a scroll, it first reports -100. Then, if the first visible row holds
     * R.id.tv_fensi, it reports that row's bottom (0 if above the top) as a percentage of the
     * header's live height minus initHeight. With a 400 px header, initHeight 100 and the bottom
     * at 150: 150 / 300 * 100 = 50.
     */
    private void updateShowingPercent(boolean isScroll) {

        if (!isScroll && headerShowingListener != null) {
            headerShowingListener.hasShowingPercent(-100);
        }

        if (headerLayout != null && headerLayout.getLayoutParams() != null) {
            int headerHeight = headerLayout.getHeight();
            int totalHeight = headerHeight - initHeight;
            if (this.getChildAt(0) != null) {
                if (this.getChildAt(0).findViewById(R.id.tv_fensi) != null) {
                    int lastBottom = this.getChildAt(0).getBottom();
                    lastBottom = lastBottom >= 0 ? lastBottom : 0;
                    float percent = (float) lastBottom
                            / (float) totalHeight;
                    if (headerShowingListener != null) {
                        percent = (Math.abs(percent * 100));
                        headerShowingListener.hasShowingPercent(percent);
                    }
                }
            }
        } else if (headerShowingListener != null) {
            headerShowingListener.hasShowingPercent(-100);
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    /**
     * mLastScrollState
     *
     * @return mLastScrollState
     */

    final int getLastScrollState() {
        // Reads the private int mLastScrollState by reflection from the class two levels above the
        // runtime class, which for a plain instance is ColorListView's superclass.
        // getDeclaredField searches only that class, so a subclass instance or a class lacking the
        // field leads to NoSuchFieldException and a return of -1.
        Class<?> superClass = getClass().getSuperclass().getSuperclass();
        try {
            Field mLastScrollStatefield = superClass
                    .getDeclaredField("mLastScrollState");
            // 取消访问检查
            mLastScrollStatefield.setAccessible(true);
            int state = mLastScrollStatefield.getInt(this);

            Logger.i(TAG, state + "   =   OnScrollListener.SCROLL_STATE_IDLE ");
            return state;
        } catch (NoSuchFieldException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
