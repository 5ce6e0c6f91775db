/*
 * Handles a first-page response by replacing the article list, resetting the page counter to 1 and
 * filling the header with the completion status and latest update date, then scrolling to the top.
 */
package com.telrivo.android.module.series.all;

import com.telrivo.android.R;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.SeriesAllResp;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.util.Logger;

class AllSeriesRefreshObserver extends BaseObserver<SeriesAllResp> {
    final AllSeriesActivity activity;

    AllSeriesRefreshObserver(AllSeriesActivity target) {
        activity = target;
    }

    @Override
    protected void onResult(SeriesAllResp data) {
        handleResult(data);
    }

    protected void handleResult(SeriesAllResp data) {
        Logger.logInfoObject(data);
        activity.articles.clear();
        activity.articles.addAll(data.articles);
        activity.adapter.notifyDataSetChanged();
        if (null != activity.mRefreshContainer) {
            activity.mRefreshContainer.finishRefresh(true);
            // Clearing the no-more-data flag reopens load-more after an earlier end of list.
            activity.mRefreshContainer.setNoMoreData(false);
        }
        activity.page = 1;
        activity.tvCompleteStatus.setText(data.complete_status);
        activity.tvLatest.setText(String.format(activity.getString(R.string.detail_update),
                DateUtils.truncateToDate(data.latest_date_at)));
        activity.mRcvUpdate.smoothScrollToPosition(0);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        // On failure the list is emptied rather than left showing results for the previous order,
        // and the page is reset so a later load-more requests page 2.
        activity.articles.clear();
        activity.adapter.notifyDataSetChanged();
        activity.page = 1;
        if (null != activity.mRefreshContainer)
            activity.mRefreshContainer.finishRefresh(false);
    }
}
