package com.telrivo.android.module.article.detail;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Forwards the layout's two callbacks: onLoadMore loads more, onRefresh reloads the detail for the current
 * articleId.
 */
class DetailRefreshListener implements OnRefreshLoadMoreListener
{
    final ArticleDetailFragmentNew fragment;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.fragment.onLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.fragment.loadDetail(this.fragment.articleId);
    }

    DetailRefreshListener(ArticleDetailFragmentNew fragment) {
        this.fragment = fragment;
    }
}
