/*
 * Forwards a tap on a bound view to AccountPasswordActivity.onViewClicked, passing the view
 * unchanged; the ButterKnife DebouncingOnClickListener base drops rapid repeat taps before doClick
 * runs.
 */
package com.telrivo.android.module.setting;

import android.view.View;

class AccountPasswordClickListener2 extends butterknife.internal.DebouncingOnClickListener {
    final AccountPasswordActivity_ViewBinding binding;

    final AccountPasswordActivity activity;

    AccountPasswordClickListener2(AccountPasswordActivity_ViewBinding binding, AccountPasswordActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
