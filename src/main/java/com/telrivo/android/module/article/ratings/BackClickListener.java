/*
 * Back-button listener installed by the view binding. Clicks pass through the library's debounce,
 * then reach the activity's onClick, which finishes the activity for the back-button id.
 */
package com.telrivo.android.module.article.ratings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final RatingsActivity_ViewBinding binding;
    final RatingsActivity activity;
    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    BackClickListener(RatingsActivity_ViewBinding binding, RatingsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }
}
