/*
 * Sends back-button clicks from the binding to the activity's onClick. ButterKnife's debouncing
 * base class drops rapid repeat taps.
 */
package com.telrivo.android.module.user.subscriptions;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final AllSubscriptionsActivity_ViewBinding binding;
    final AllSubscriptionsActivity activity;
    BackClickListener(AllSubscriptionsActivity_ViewBinding binding, AllSubscriptionsActivity target) {
        this.binding = binding;
        this.activity= target;
    }

    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
