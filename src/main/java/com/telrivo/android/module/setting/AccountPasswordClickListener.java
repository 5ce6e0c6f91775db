/*
 * Hands each click that passes ButterKnife's debouncing of rapid repeat taps to
 * AccountPasswordActivity.onViewClicked; the binding and activity references are kept for as long
 * as the listener lives.
 */
package com.telrivo.android.module.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountPasswordClickListener extends DebouncingOnClickListener {
    final AccountPasswordActivity_ViewBinding binding;
    final AccountPasswordActivity activity;

    AccountPasswordClickListener(AccountPasswordActivity_ViewBinding binding, AccountPasswordActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onViewClicked(v);
    }
}
