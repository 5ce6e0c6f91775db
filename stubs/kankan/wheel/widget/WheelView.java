/*
 * Stand-in for the android-wheel library's WheelView (kankan.wheel), which no registry serves: a
 * picker that shows its adapter's current row; a vertical drag moves the current row by the rows
 * dragged over and tells the scrolling listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private WheelViewAdapter adapter;
    private int currentItem;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(Math.min(currentItem, Math.max(0, adapter.getItemsCount() - 1)));
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        removeAllViews();
        addView(adapter.getItem(currentItem, null, this));
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int rowHeight = Math.max(1, getHeight());
            setCurrentItem(currentItem + Math.round((downY - event.getY()) / rowHeight));
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
        return true;
    }
}
