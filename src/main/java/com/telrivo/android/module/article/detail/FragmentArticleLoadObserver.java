/*
 * Applies a loaded article to the older detail fragment and settles its pull-to-refresh state. On
 * success it records the requested id, replaces the picture list, notifies the adapter, hands the
 * article to showArticle and finishes the refresh as successful. On failure the refresh finishes
 * as failed. Both paths clear the no-more-data flag so comment loading can continue.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.ArticleDetailResponse;
import com.telrivo.android.util.Logger;

class FragmentArticleLoadObserver extends BaseObserver {
    final ArticleDetailFragment fragment;

    /**
     * This id is written back to the fragment only on success, so a failed load leaves the
     * previous articleId for the next refresh.
     */
    final long articleId;

    FragmentArticleLoadObserver(ArticleDetailFragment fragment, long articleId) {
        this.fragment = fragment;
        this.articleId = articleId;
    }

    @Override
    protected void onResult(Object object) {
        showFragmentArticle((ArticleDetailResponse) object);
    }

    protected void showFragmentArticle(ArticleDetailResponse data) {
        Logger.logInfoObject(data);
        fragment.articleId = articleId;
        fragment.pics.clear();
        fragment.pics.addAll(data.article.pics);
        fragment.picAdapter.notifyDataSetChanged();

        fragment.showArticle(data.article);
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
