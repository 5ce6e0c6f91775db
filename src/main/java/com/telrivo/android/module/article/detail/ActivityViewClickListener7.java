/*
 * Forwards debounced clicks to the activity's shared onViewClicked handler; the clicked view
 * travels with the call so the handler can branch on it.
 */
package com.telrivo.android.module.article.detail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityViewClickListener7 extends DebouncingOnClickListener {
    final ArticleDetailActivity_ViewBinding binding;
    final ArticleDetailActivity activity;

    ActivityViewClickListener7(ArticleDetailActivity_ViewBinding binding,
            ArticleDetailActivity activity) {
        super();
        this.binding=binding;
        this.activity=activity;
    }

    /**
     * The DebouncingOnClickListener base invokes this only when no other debounced click is
     * pending, so repeated fast taps trigger one action.
     */
    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
