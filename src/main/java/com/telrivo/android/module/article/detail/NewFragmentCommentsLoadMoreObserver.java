/*
 * Appends the next page of newest comments to the newer fragment and tells the refresh container
 * whether more pages remain. On success the list grows, the adapter refreshes and the page counter
 * advances. On failure the load-more finishes as failed and the counter stays unchanged.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CommentsResp;
import com.telrivo.android.util.Logger;

class NewFragmentCommentsLoadMoreObserver extends BaseObserver {
    final ArticleDetailFragmentNew fragment;

    NewFragmentCommentsLoadMoreObserver(ArticleDetailFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object object) {
        showMoreComments((CommentsResp) object);
    }

    protected void showMoreComments(CommentsResp data) {
        Logger.logInfoObject(data);
        // Only new_comments are appended here; hot comments come in once, through the refresh
        // observer.
        fragment.comments.addAll(data.new_comments);
        fragment.commentAdapter.notifyDataSetChanged();
        // The counter advances only on success. With total_pages 3, counter 2 keeps loading
        // enabled; at 3, or with no metadata, the else branch runs.
        fragment.commentPage++;
        // A null container skips the finish calls, but the list and the counter have already been
        // updated above.
        if (fragment.mRefreshContainer != null) {
            if (data.metadata != null && fragment.commentPage < data.metadata.total_pages) {
                fragment.mRefreshContainer.finishLoadMore(true);
            } else {
                fragment.mRefreshContainer.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.finishLoadMore(false);
        }
    }
}
