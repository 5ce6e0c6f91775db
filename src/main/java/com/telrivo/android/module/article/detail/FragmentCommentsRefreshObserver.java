/*
 * Loads the first page of comments into the older detail fragment. On success it resets the page
 * counter to 1 and rebuilds the list with hot comments followed by new ones. It then refreshes the
 * adapter, re-enables loading more and hides the end-of-list text. Failures are only logged.
 */
package com.telrivo.android.module.article.detail;

import android.view.View;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CommentsResp;
import com.telrivo.android.util.Logger;

class FragmentCommentsRefreshObserver extends BaseObserver {
    final ArticleDetailFragment fragment;

    FragmentCommentsRefreshObserver(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object object) {
        showFragmentFirstComments((CommentsResp) object);
    }


    protected void showFragmentFirstComments(CommentsResp data) {
        Logger.logInfoObject(data);
        // Resetting to 1 lets the load-more path advance the counter from here and compare it with
        // total_pages.
        fragment.page = 1;
        fragment.comments.clear();
        fragment.comments.addAll(data.hot_comments);
        fragment.comments.addAll(data.new_comments);
        fragment.commentAdapter.notifyDataSetChanged();
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.setNoMoreData(false);
            fragment.bottomText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
    }
}
