/*
 * Handles the answer to a page-1 request. It replaces every loaded user with the returned ones and
 * ends the refresh as successful. It also clears any earlier no-more-data state so load-more works
 * again, then resets page to 1. A failed refresh ends as failed and keeps the old list and page.
 */
package com.telrivo.android.module.article.ratings;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.RatingUsersResp;
import com.telrivo.android.util.Logger;

class RatingsReloadObserver extends BaseObserver
{

    final RatingsActivity activity;

    protected void onRefreshed(RatingUsersResp resp) {
        Logger.logInfoObject(resp);
        activity.users.clear();
        activity.users.addAll(resp.users);
        this.activity.userAdapter.notifyDataSetChanged();
        if(null!=this.activity.mRefreshContainer)
        {
            this.activity.mRefreshContainer.finishRefresh(true);
            this.activity.mRefreshContainer.setNoMoreData(false);
        }
        this.activity.page =1;
    }

    @Override
    protected void onResult(Object data) {
        this.onRefreshed((RatingUsersResp)data);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        Logger.logDebug(throwable.message, new Object[0]);
        if(null!=this.activity.mRefreshContainer)
            this.activity.mRefreshContainer.finishRefresh(false);
    }

    RatingsReloadObserver(RatingsActivity activity) {
        this.activity = activity;
    }
}
