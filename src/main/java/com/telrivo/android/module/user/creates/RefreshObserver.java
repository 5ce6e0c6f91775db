/*
 * Handles a page-one response. It replaces the shared creates list with the returned series,
 * redraws the adapter, ends the refresh, and re-enables load-more, then sets pageIndex back to 1.
 */
package com.telrivo.android.module.user.creates;

import com.telrivo.android.util.Logger;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CreatesResp;

class RefreshObserver extends BaseObserver<CreatesResp> {
    final AllCreatesActivity activity;

    RefreshObserver(AllCreatesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(CreatesResp resp) {
        handleResult(resp);
    }

    protected void handleResult(CreatesResp resp) {
        Logger.logInfoObject(resp);
        // Clearing before adding drops rows left over from earlier pages.
        activity.creates.clear();
        activity.creates.addAll(resp.series);
        activity.adapter.notifyDataSetChanged();
        if (activity.mRefreshContainer != null) {
            activity.mRefreshContainer.finishRefresh(true);
            // setNoMoreData(false) undoes an earlier finishLoadMoreWithNoMoreData, so load-more
            // works again after a refresh.
            activity.mRefreshContainer.setNoMoreData(false);
        }
        activity.pageIndex = 1;
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        // On failure, the current list and pageIndex are kept.
        Logger.logDebug(e.message);
        if (activity.mRefreshContainer != null)
            activity.mRefreshContainer.finishRefresh(false);
    }
}
