/*
 * Forwards debounced clicks to the newer fragment's shared onViewClicked, passing the clicked view
 * so that handler can pick the action. The DebouncingOnClickListener base swallows rapid repeat
 * taps.
 */
package com.telrivo.android.module.article.detail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FragmentNewSeriesClickListener extends DebouncingOnClickListener {
    final ArticleDetailFragmentNew_ViewBinding binding;
    final ArticleDetailFragmentNew fragment;

    FragmentNewSeriesClickListener(ArticleDetailFragmentNew_ViewBinding binding,
            ArticleDetailFragmentNew fragment) {
        super();
        this.binding=binding;
        this.fragment=fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
