package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/*
 * Small working replacement for Android-PullToRefresh's PullToRefreshBase (com.handmark, not served):
 * a LinearLayout holding the refreshable view; a downward drag from the top (PULL_FROM_START) or an
 * upward drag at the end (PULL_FROM_END) past a threshold calls the refresh listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public boolean showHeaderLoadingLayout() { return this == PULL_FROM_START || this == BOTH; }

        public boolean showFooterLoadingLayout() { return this == PULL_FROM_END || this == BOTH; }
    }

    public enum AnimationStyle { ROTATE, FLIP }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean showIndicator;
    private float downY;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;

    public PullToRefreshBase(Context context) { this(context, (AttributeSet) null); }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullToRefreshBase(Context context, Mode mode) { this(context); this.mode = mode; }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) { this(context, mode); }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() { return mRefreshableView; }

    public void setMode(Mode mode) { this.mode = mode; }

    public Mode getMode() { return mode; }

    public Mode getCurrentMode() { return currentMode; }

    public boolean isRefreshing() { return refreshing; }

    public void setShowIndicator(boolean show) { showIndicator = show; }

    public void setOnRefreshListener(OnRefreshListener<T> l) { listener = l; }

    public void setOnRefreshListener(OnRefreshListener2<T> l) { listener2 = l; }

    public void setRefreshing() { setRefreshing(true); }

    public void setRefreshing(boolean doScroll) {
        if (!refreshing) { currentMode = Mode.PULL_FROM_START; callRefresh(); }
    }

    public void onRefreshComplete() { refreshing = false; }

    private void callRefresh() {
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
        else if (listener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) listener2.onPullUpToRefresh(this);
            else listener2.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && mode != Mode.DISABLED) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
            if (dy > slop && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
                callRefresh();
            } else if (-dy > slop && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
                callRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
