package com.telrivo.android.module.article.detail;

/**
 * a loads the next comment page. b reloads the article using the fragment's current articleId.
 */
class FragmentRefreshListener implements com.scwang.smartrefresh.layout.d.e {
    final ArticleDetailFragment fragment;

    FragmentRefreshListener(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final com.scwang.smartrefresh.layout.a.l refreshlayout) {
        fragment.loadNextCommentPage();
    }

    @Override
    public void b(final com.scwang.smartrefresh.layout.a.l refreshlayout) {
        fragment.loadArticle(fragment.articleId);
    }
}
