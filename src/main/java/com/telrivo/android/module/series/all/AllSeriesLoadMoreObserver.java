/*
 * Handles the response to a next-page request: appends the articles, redraws the list, advances
 * the page counter and tells the refresh layout whether more pages remain.
 */
package com.telrivo.android.module.series.all;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.SeriesAllResp;
import com.telrivo.android.util.Logger;

class AllSeriesLoadMoreObserver extends BaseObserver<SeriesAllResp> {
    final AllSeriesActivity activity;

    AllSeriesLoadMoreObserver(AllSeriesActivity target) {
        activity = target;
    }

    @Override
    protected void onResult(SeriesAllResp data) {
        handleResult(data);
    }

    protected void handleResult(SeriesAllResp data) {
        Logger.logInfoObject(data);
        activity.articles.addAll(data.articles);
        activity.adapter.notifyDataSetChanged();
        // With total_pages 3, appending page 2 makes the counter 2 and load-more stays open;
        // appending page 3 makes it 3 and loading stops.
        activity.page++;
        if (null != activity.mRefreshContainer) {
            // The last-page branch is taken once the counter reaches total_pages.
            if (activity.page >= data.metadata.total_pages) {
                activity.mRefreshContainer.finishLoadMoreWithNoMoreData();
            } else {
                activity.mRefreshContainer.finishLoadMore(true);
            }
        }
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        // Failure leaves the list and page unchanged, so the next load-more retries the same page.
        if (null != activity.mRefreshContainer)
            activity.mRefreshContainer.finishLoadMore(false);
    }
}
