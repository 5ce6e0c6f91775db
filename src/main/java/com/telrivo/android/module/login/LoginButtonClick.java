/*
 * Forwards a debounced click on the login button to LoginActivity.onViewClicked, which chooses the
 * action from the clicked view. The ButterKnife base class swallows repeat clicks.
 */
package com.telrivo.android.module.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginButtonClick extends DebouncingOnClickListener {
    final LoginActivity_ViewBinding binding;
    final LoginActivity target;

    LoginButtonClick(LoginActivity_ViewBinding loginActivity_ViewBinding, LoginActivity loginActivity) {
        this.binding = loginActivity_ViewBinding;
        this.target = loginActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
