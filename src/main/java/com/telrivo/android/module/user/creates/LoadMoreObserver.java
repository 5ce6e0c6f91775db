/*
 * Handles a load-more response for AllCreatesActivity. It appends the page's series to the shared
 * list, redraws the adapter, advances pageIndex, and tells the refresh layout whether more pages
 * remain. On failure it only ends the load-more animation as failed and leaves pageIndex
 * unchanged.
 */
package com.telrivo.android.module.user.creates;

import com.telrivo.android.util.Logger;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CreatesResp;

class LoadMoreObserver extends BaseObserver<CreatesResp> {

    final AllCreatesActivity activity;
    LoadMoreObserver(AllCreatesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(CreatesResp resp) {
        handleResult(resp);
    }

    protected void handleResult(CreatesResp resp) {
        Logger.logInfoObject(resp);

        // Appends rather than replaces, and notifyDataSetChanged then redraws every row.
        activity.creates.addAll(resp.series);
        activity.adapter.notifyDataSetChanged();
        // Incremented before the total_pages check, so the comparison uses the page just loaded.
        // It also advances when the container is null.
        activity.pageIndex++;
        if (activity.mRefreshContainer != null){
            // finishLoadMoreWithNoMoreData() runs once pageIndex reaches total_pages, and then returns without finishLoadMore(true).
            // For example, with 3 total pages, pageIndex 2 calls finishLoadMore(true), and 3 ends loading with no more data.
            if (activity.pageIndex>=resp.metadata.total_pages){
                activity.mRefreshContainer.finishLoadMoreWithNoMoreData();
                return;
            }
            activity.mRefreshContainer.finishLoadMore(true);
        }
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);

        // A failed load leaves both the list and pageIndex as they were.
        if (activity.mRefreshContainer != null)
            activity.mRefreshContainer.finishLoadMore(false);
    }
}
