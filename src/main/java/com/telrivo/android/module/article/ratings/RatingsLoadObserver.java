/*
 * Handles the answer to a load-more request. It appends the returned users, advances page and ends
 * the layout's load-more state, marking no more data once page reaches the reported page count. On
 * failure it only ends load-more as failed, leaving page and users as they were.
 */
package com.telrivo.android.module.article.ratings;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.RatingUsersResp;
import com.telrivo.android.util.Logger;

class RatingsLoadObserver extends BaseObserver
{
    final RatingsActivity activity;

    protected void onLoaded(RatingUsersResp resp) {
        Logger.logInfoObject(resp);
        activity.users.addAll(resp.users);
        activity.userAdapter.notifyDataSetChanged();
        // For example, with page 1 the request was for page 2, so page becomes 2. A total_pages of
        // 2 then ends with no more data, while 3 allows another load.
        activity.page++;
        if(null!=activity.mRefreshContainer)
        {
            //加载结束
            if(activity.page >= resp.metadata.total_pages)
            {
                activity.mRefreshContainer.finishLoadMoreWithNoMoreData();//完全加载完毕
            }
            else
            {
                activity.mRefreshContainer.finishLoadMore(true);//传入true表示加载成功
            }
        }
    }

    @Override
    protected void onResult(Object data) {
        onLoaded((RatingUsersResp)data);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        Logger.logDebug(throwable.message, new Object[0]);
        if(null!=this.activity.mRefreshContainer)
        {
            this.activity.mRefreshContainer.finishLoadMore(false);
        }
    }

    RatingsLoadObserver(RatingsActivity activity) {
        this.activity = activity;
    }
}
