package com.telrivo.android.module.article.detail;

/**
 * onLoadMore loads the next comment page. onRefresh reloads the article using the fragment's current articleId.
 */
class FragmentRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
    final ArticleDetailFragment fragment;

    FragmentRefreshListener(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        fragment.loadNextCommentPage();
    }

    @Override
    public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        fragment.loadArticle(fragment.articleId);
    }
}
