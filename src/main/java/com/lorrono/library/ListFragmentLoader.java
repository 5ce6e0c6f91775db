package com.lorrono.library;

import android.widget.AbsListView;

import com.lorrono.library.listener.ListLoader;

/**
 * Hands a list's scrolling to its fragment (images pause during a fling, the end loads the next
 * page).
 */
public class ListFragmentLoader extends ListLoader {
    private final ListBaseFragment fragment;

    public ListFragmentLoader(ListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.displayOptions.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.displayOptions.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
