/*
 * Forwards a back-button click to the activity's onClick, which finishes it; the debouncing base
 * class ignores rapid repeated clicks.
 */
package com.telrivo.android.module.series.all;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final AllSeriesActivity_ViewBinding binding;
    final AllSeriesActivity activity;

    BackClickListener(AllSeriesActivity_ViewBinding target, AllSeriesActivity callback) {
        binding = target;
        activity = callback;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
