/*
 * Handles the answer to a next-page request. It appends the series to the activity's list,
 * advances the page counter and ends the load-more gesture, flagging the end of the data on the
 * last page. A failure just ends the gesture as unsuccessful.
 */
package com.telrivo.android.module.user.subscriptions;

import com.telrivo.android.util.Logger;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.SubscriptionsResp;

class SubscriptionsPageObserver extends BaseObserver {
    final AllSubscriptionsActivity activity;

    SubscriptionsPageObserver(AllSubscriptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(Object o) {
        // The cast relies on the request having been made for a SubscriptionsResp.
        handlePage((SubscriptionsResp) o);
    }

    protected void handlePage(SubscriptionsResp s) {
        Logger.logInfoObject(s);
        activity.series.addAll(s.subscripted_series);
        activity.adapter.notifyDataSetChanged();
        // Advanced only after a successful append, so it matches the page + 1 that subscribeEvents
        // requested.
        activity.page++;
        if (activity.mRefreshContainer != null) {
            // With total_pages 3: page 3 loads and page becomes 3, the last page, which takes the
            // first branch.
            if (activity.page >= s.metadata.total_pages) {
                activity.mRefreshContainer.finishLoadMoreWithNoMoreData();
            } else {
                activity.mRefreshContainer.finishLoadMore(true);
            }
        }
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable err) {
        Logger.logDebug(err.message);
        if (activity.mRefreshContainer != null) {
            // page stays the same, so the next load-more asks for the same page again.
            activity.mRefreshContainer.finishLoadMore(false);
        }
    }
}
