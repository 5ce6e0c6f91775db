/*
 * Loads the first page of comments into the newer fragment. On success it sets the page counter to
 * 1, replaces the list with hot comments followed by new ones, refreshes the adapter and clears
 * the no-more-data flag. A failure is only logged and keeps the current list.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CommentsResp;
import com.telrivo.android.util.Logger;

class NewFragmentCommentsRefreshObserver extends BaseObserver {
    final ArticleDetailFragmentNew fragment;

    NewFragmentCommentsRefreshObserver(ArticleDetailFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object result) {
        showFirstComments((CommentsResp) result);
    }


    protected void showFirstComments(CommentsResp data) {
        Logger.logInfoObject(data);
        // The load-more observer increments this counter and compares it with total_pages, so 1
        // marks the first page as already loaded.
        fragment.commentPage = 1;
        fragment.comments.clear();
        fragment.comments.addAll(data.hot_comments);
        fragment.comments.addAll(data.new_comments);
        fragment.commentAdapter.notifyDataSetChanged();
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.setNoMoreData(false);
        }
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
    }
}
