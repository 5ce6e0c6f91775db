/*
 * Shows or hides the activity's comment bar as the older fragment's list scrolls. The bar is shown
 * whenever the last picture is visible or on an upward scroll of more than 10 pixels. It is hidden
 * on a downward scroll of more than 10 pixels while the last picture is out of view.
 */
package com.telrivo.android.module.article.detail;

import android.support.v7.widget.RecyclerView;

class FragmentScrollListener extends RecyclerView.OnScrollListener {
    final ArticleDetailFragment fragment;

    FragmentScrollListener(ArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (fragment.isLastPicVisible()) {
            ((ArticleDetailActivity) fragment.getActivity()).setCommentVisible(true);
        }
        if (dy > 10 && !fragment.isLastPicVisible()) {
            ((ArticleDetailActivity) fragment.getActivity()).setCommentVisible(false);
        }
        if (dy < -10) {
            ((ArticleDetailActivity) fragment.getActivity()).setCommentVisible(true);
        }
    }
}
