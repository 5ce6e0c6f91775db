/*
 * Applies a fetched article detail response to the detail activity. The success path casts the
 * result and copies the article, its id, its neighbouring ids and its series into activity fields,
 * then refreshes navigation, the toolbar title and the app bar binding. Failures are only logged,
 * so the activity keeps whatever it showed before.
 */
package com.telrivo.android.module.article.detail;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.ArticleDetailResponse;
import com.telrivo.android.util.Logger;

class ActivityArticleLoadObserver extends BaseObserver {
    final ArticleDetailActivity activity;

    ActivityArticleLoadObserver(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(Object result) {
        showActivityArticle((ArticleDetailResponse) result);
    }

    /**
     * The id fields are stored first, and updateNavVisibility then receives the values just
     * written.
     */
    protected void showActivityArticle(ArticleDetailResponse response) {
        Logger.logInfoObject(response);
        activity.article = response.article;
        activity.articleId = response.article.id;
        activity.preArticleId = response.article.pre_article_id;
        activity.nextArticleId = response.article.next_article_id;
        activity.series = response.article.series;
        activity.updateNavVisibility(activity.preArticleId, activity.nextArticleId);
        activity.setToolbarTitle(response.article.words, response.article.title);
        activity.bindAppBarOffset();
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable e) {
        Logger.logDebug(e.message);
    }
}
