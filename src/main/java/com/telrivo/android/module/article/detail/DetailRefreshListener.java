package com.telrivo.android.module.article.detail;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.e;

/**
 * Forwards the layout's two callbacks: a loads more, b reloads the detail for the current
 * articleId.
 */
class DetailRefreshListener implements e
{
    final ArticleDetailFragmentNew fragment;

    @Override
    public void a(l refreshLayout) {
        this.fragment.onLoadMore();
    }

    @Override
    public void b(l refreshLayout) {
        this.fragment.loadDetail(this.fragment.articleId);
    }

    DetailRefreshListener(ArticleDetailFragmentNew fragment) {
        this.fragment = fragment;
    }
}
