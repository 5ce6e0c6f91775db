/*
 * Applies a loaded article to the newer detail fragment. On success it reveals the root layout,
 * records the requested id, replaces the picture list, notifies its adapter, passes the article to
 * showDetail and completes the refresh as successful. On failure it only completes the refresh as
 * failed. Both paths clear the no-more-data flag so comments can still be paged.
 */
package com.telrivo.android.module.article.detail;

import android.view.View;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.ArticleDetailResponse;
import com.telrivo.android.util.Logger;

class NewFragmentArticleLoadObserver extends BaseObserver {
    final ArticleDetailFragmentNew fragment;

    final long articleId;

    NewFragmentArticleLoadObserver(ArticleDetailFragmentNew fragment, long articleId) {
        this.fragment = fragment;
        this.articleId = articleId;
    }

    @Override
    protected void onResult(Object object) {
        showArticle((ArticleDetailResponse) object);
    }

    protected void showArticle(ArticleDetailResponse data) {
        Logger.logDebugObject(data);
        // The root layout is made visible only here, on success, so a failed load leaves its
        // visibility as it was.
        fragment.llRoot.setVisibility(View.VISIBLE);
        fragment.articleId = articleId;
        fragment.pics.clear();
        fragment.pics.addAll(data.article.pics);
        fragment.picAdapter.notifyDataSetChanged();

        fragment.showDetail(data.article);
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.finishRefresh(true);
            fragment.mRefreshContainer.setNoMoreData(false);
        }
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.finishRefresh(false);
            fragment.mRefreshContainer.setNoMoreData(false);
        }
    }
}
