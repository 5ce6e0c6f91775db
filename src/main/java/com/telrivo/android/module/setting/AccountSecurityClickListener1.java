package com.telrivo.android.module.setting;

import android.view.View;

/**
 * Sends a click from a bound view on the account security screen to
 * AccountSecurityActivity.onViewClicked with the same view; the ButterKnife base filters rapid
 * repeat taps before doClick runs.
 */
class AccountSecurityClickListener1 extends butterknife.internal.DebouncingOnClickListener {
    final AccountSecurityActivity_ViewBinding binding;

    final AccountSecurityActivity activity;

    AccountSecurityClickListener1(AccountSecurityActivity_ViewBinding binding, AccountSecurityActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
