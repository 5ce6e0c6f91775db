package com.telrivo.android.module.article.detail;

import android.view.View;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.CommentsResp;
import com.telrivo.android.util.Logger;

class FragmentCommentsLoadMoreObserver extends BaseObserver {
    final ArticleDetailFragment fragment;

    FragmentCommentsLoadMoreObserver(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object object) {
        showFragmentMoreComments((CommentsResp) object);
    }

    /**
     * Only new comments are appended. After the counter advances, loading stays enabled while it
     * is below total_pages. For example, with 3 total pages a counter of 3 ends loading and
     * shows the end text.
     */
    protected void showFragmentMoreComments(CommentsResp data) {
        Logger.logInfoObject(data);
        fragment.comments.addAll(data.new_comments);
        fragment.commentAdapter.notifyDataSetChanged();
        fragment.page++;
        if (fragment.mRefreshContainer != null) {
            // Missing metadata also ends loading.
            if (data.metadata != null && fragment.page < data.metadata.total_pages) {
                fragment.mRefreshContainer.finishLoadMore(true);
            } else {
                fragment.mRefreshContainer.finishLoadMoreWithNoMoreData();
                fragment.bottomText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The counter is kept on failure, so the next load asks for the same page.
     */
    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.finishLoadMore(false);
        }
    }
}
