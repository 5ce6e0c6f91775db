package com.lorrono.library;

import android.os.Bundle;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class BaseListFragment extends BaseFragment implements AbsListView.OnScrollListener {

    protected boolean isLoading2;
    protected PauseOnScrollListener scrollListener;
    protected boolean isRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Image loading pauses only while flinging, not during normal scrolling. Scroll events are
        // still forwarded to this fragment.
        scrollListener = new PauseOnScrollListener(imageLoader, false, true, this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list, or one that fits on screen, never triggers loadMore.
        if (totalItemCount == 0 || totalItemCount <= visibleItemCount) {
            return;
        }

        // load more once the last item is visible
        if (view.getLastVisiblePosition() >= totalItemCount - 1 && !isLoading2 && !isRefreshing) {
            loadMore();
        }
    }

    /**
     * No-op by default. Subclasses override it to fetch the next page.
     */
    protected void loadMore() {
        // do nothing
    }

}
