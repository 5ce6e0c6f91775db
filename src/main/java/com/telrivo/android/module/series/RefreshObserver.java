/*
 * Handles a reload of page 1. It replaces the whole list, resets the end-of-data state and
 * animates the grid; on failure it only closes the refresh header, leaving the list and page as
 * they were.
 */
package com.telrivo.android.module.series;

import com.telrivo.android.util.Logger;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.SeriesResp;

/**
 * 下拉刷新
 */
class RefreshObserver extends BaseObserver {
    final SeriesFragment fragment;

    RefreshObserver(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object object) {
        SeriesResp resp = (SeriesResp) object;
        handleRefreshResult(resp);
    }

    protected void handleRefreshResult(SeriesResp resp) {
        Logger.logInfoObject(resp);
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.finishRefresh(true);
            // Turns load-more back on after an earlier load reached the last page.
            fragment.mRefreshContainer.setNoMoreData(false);
        }
        fragment.series.clear();
        fragment.series.addAll(resp.series);
        if (fragment.mRcvUpdate != null) {
            // runLayoutAnimation also notifies the adapter, so without the RecyclerView the
            // adapter is not told about the new list.
            fragment.runLayoutAnimation(fragment.mRcvUpdate);
        }

        // page now counts page 1 as loaded, so the next load-more asks for page 2.
        fragment.page = 1;
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable responseThrowable) {
        Logger.logDebug(responseThrowable.message);
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.finishRefresh(false);
        }
    }
}
