/*
 * Forwards a debounced click from the test-first control to LoginUseAccountActivity.onViewClicked,
 * which branches on the view it receives. The ButterKnife base class drops repeat clicks until it
 * re-enables itself.
 */
package com.telrivo.android.module.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginUseAccountTestFirstClick extends DebouncingOnClickListener {
    final LoginUseAccountActivity_ViewBinding binding;
    final LoginUseAccountActivity target;

    LoginUseAccountTestFirstClick(LoginUseAccountActivity_ViewBinding loginUseAccountActivity_ViewBinding, LoginUseAccountActivity loginUseAccountActivity) {
        this.binding = loginUseAccountActivity_ViewBinding;
        this.target = loginUseAccountActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
