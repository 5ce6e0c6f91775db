// Small working replacement for the app's fork of CircularFloatingActionMenu's FloatingActionMenu
// (com.oguzdev:CircularFloatingActionMenu; the served 1.0.2 lacks the fork's isAnimated() and boolean close()).
package com.oguzdev.circularfloatingactionmenu.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu opened by a tap on the view it is attached to: its items stand in a column above that
 * view (no animation), and a second tap closes it.
 */
public class FloatingActionMenu {

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    private final Activity activity;
    private final View mainActionView;
    private final List<View> subActionViews;
    private boolean open;
    private MenuStateChangeListener stateChangeListener;

    FloatingActionMenu(Activity activity, View mainActionView, List<View> subActionViews) {
        this.activity = activity;
        this.mainActionView = mainActionView;
        this.subActionViews = subActionViews;
        mainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) close();
                else open();
            }
        });
    }

    public void open() {
        if (open) return;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        int[] base = new int[2];
        mainActionView.getLocationInWindow(at);
        content.getLocationInWindow(base);
        int size = Math.max(mainActionView.getWidth(), 1);
        int bottom = at[1] - base[1];
        for (int i = 0; i < subActionViews.size(); i++) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
            lp.leftMargin = at[0] - base[0];
            lp.topMargin = bottom - (i + 1) * size;
            View item = subActionViews.get(i);
            if (item.getParent() != null) ((ViewGroup) item.getParent()).removeView(item);
            content.addView(item, lp);
        }
        open = true;
        if (stateChangeListener != null) stateChangeListener.onMenuOpened(this);
    }

    /** Closes the menu; true when it was open. */
    public boolean close() {
        if (!open) return false;
        for (View item : subActionViews) {
            if (item.getParent() != null) ((ViewGroup) item.getParent()).removeView(item);
        }
        open = false;
        if (stateChangeListener != null) stateChangeListener.onMenuClosed(this);
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    /** Whether an open or close animation is running: the menu does not animate. */
    public boolean isAnimated() {
        return false;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public static class Builder {
        private final Activity activity;
        private final List<View> subActionViews = new ArrayList<View>();
        private View mainActionView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addSubActionView(View view) {
            subActionViews.add(view);
            return this;
        }

        public Builder attachTo(View view) {
            mainActionView = view;
            return this;
        }

        public FloatingActionMenu build() {
            return new FloatingActionMenu(activity, mainActionView, subActionViews);
        }
    }
}
