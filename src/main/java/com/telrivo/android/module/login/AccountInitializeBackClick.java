/*
 * Passes a debounced click from the back control to AccountInitializeActivity.onViewClicked, which
 * branches on the given view. The ButterKnife base class drops repeat clicks until its re-enable
 * post runs on the main thread.
 */
package com.telrivo.android.module.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountInitializeBackClick extends DebouncingOnClickListener {
    final AccountInitializeActivity_ViewBinding binding;
    final AccountInitializeActivity target;

    AccountInitializeBackClick(AccountInitializeActivity_ViewBinding accountInitializeActivity_ViewBinding, AccountInitializeActivity accountInitializeActivity) {
        this.binding = accountInitializeActivity_ViewBinding;
        this.target = accountInitializeActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
