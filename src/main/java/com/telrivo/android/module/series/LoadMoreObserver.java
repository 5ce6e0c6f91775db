/*
 * Handles the result of requesting page + 1 of series. It appends the new items and refreshes the
 * grid, ends the load-more spinner, and marks the end of data when the last page is reached; on
 * failure it only ends the spinner as failed.
 */
package com.telrivo.android.module.series;

import com.telrivo.android.util.Logger;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.SeriesResp;

/**
 * 上拉加载更多
 */
class LoadMoreObserver extends BaseObserver {
    final SeriesFragment fragment;

    LoadMoreObserver(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object object) {
        SeriesResp resp = (SeriesResp) object;
        onSeriesLoaded(resp);
    }

    protected void onSeriesLoaded(SeriesResp resp) {
        Logger.logInfoObject(resp);
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.finishLoadMore(0);
            // page here is still the page before the one just loaded, because it is only incremented below.
            if (fragment.page + 1 >= resp.getMetadata().total_pages) {
                fragment.mRefreshContainer.finishLoadMoreWithNoMoreData();
            } else {
                fragment.mRefreshContainer.finishLoadMore(true);
            }
        }

        // Items are appended even when the refresh container is gone.
        fragment.series.addAll(resp.series);
        fragment.adapter.notifyDataSetChanged();
        fragment.page++;
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable responseThrowable) {
        Logger.logDebug(responseThrowable.message);
        if (fragment.mRefreshContainer != null) {
            // page stays as it was, so the next load-more asks for the same page again.
            fragment.mRefreshContainer.finishLoadMore(false);
        }
    }
}
