package com.handmark.pulltorefresh.library;

/* Replacement for Android-PullToRefresh's OverscrollHelper (not served): overscroll drives nothing here. */
public final class OverscrollHelper {
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) { }
}
