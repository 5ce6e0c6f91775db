/*
 * Handles the page-1 answer. It replaces the whole list, resets the page counter, ends the
 * pull-to-refresh and allows loading more again. A failure ends the refresh as unsuccessful and
 * keeps the old list.
 */
package com.telrivo.android.module.user.subscriptions;

import com.telrivo.android.util.Logger;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.SubscriptionsResp;

class SubscriptionsRefreshObserver extends BaseObserver {

    final AllSubscriptionsActivity activity;

    SubscriptionsRefreshObserver(AllSubscriptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(Object o) {
        handleRefresh((SubscriptionsResp) o);
    }

    protected void handleRefresh(SubscriptionsResp s) {
        Logger.logInfoObject(s);
        activity.series.clear();
        activity.series.addAll(s.subscripted_series);
        activity.adapter.notifyDataSetChanged();
        if (activity.mRefreshContainer != null) {
            activity.mRefreshContainer.finishRefresh(true);
            // Clears any end-of-data flag an earlier page load set, so load-more works again after
            // a refresh.
            activity.mRefreshContainer.setNoMoreData(false);
        }
        // Page 1 is now loaded, so the next load-more asks for page 2.
        activity.page = 1;
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable err) {
        Logger.logDebug(err.message);
        if (activity.mRefreshContainer != null) {
            activity.mRefreshContainer.finishRefresh(false);
        }
    }
}
