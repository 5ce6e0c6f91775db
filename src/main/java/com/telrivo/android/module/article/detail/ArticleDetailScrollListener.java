/*
 * Drives the activity's app bar and comment bar from vertical scrolling in the newer detail
 * fragment's list. A downward scroll of more than 10 pixels in one event collapses the app bar,
 * and an upward scroll of more than 10 pixels expands it and shows the comment bar. Once the
 * fragment reports isScrolledPastPics, the comment bar is forced visible.
 */
package com.telrivo.android.module.article.detail;

import android.support.v7.widget.RecyclerView;

class ArticleDetailScrollListener extends RecyclerView.OnScrollListener {
    final ArticleDetailFragmentNew fragment;

    ArticleDetailScrollListener(ArticleDetailFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (fragment.isScrolledPastPics()) {
            ((ArticleDetailActivity) fragment.getActivity()).setCommentVisible(true);
        }
        // Small deltas from -10 to 10, such as dy = 6, leave the app bar as it is and never hide
        // the comment bar.
        if (dy > 10) {
            ((ArticleDetailActivity) fragment.getActivity()).setAppBarExpanded(false);
            // Inside the downward branch, the comment bar is hidden only while isScrolledPastPics
            // is false.
            if (!fragment.isScrolledPastPics()) {
                ((ArticleDetailActivity) fragment.getActivity()).setCommentVisible(false);
            }
        }
        if (dy < -10) {
            ((ArticleDetailActivity) fragment.getActivity()).setAppBarExpanded(true);
            ((ArticleDetailActivity) fragment.getActivity()).setCommentVisible(true);
        }
    }
}
