/*
 * Forwards back-button clicks to AllCreatesActivity.onClick. The DebouncingOnClickListener base
 * class calls doClick and ignores repeat clicks that arrive before it re-enables.
 */
package com.telrivo.android.module.user.creates;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

  class BackClickListener extends DebouncingOnClickListener {
    final AllCreatesActivity_ViewBinding binding;
    final AllCreatesActivity activity;

    BackClickListener(AllCreatesActivity_ViewBinding binding, AllCreatesActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
