package com.telrivo.android.module.user.others;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on btn_back, forwarded to onViewClicked, which finishes the activity.
 */
class BackClickListener extends DebouncingOnClickListener {
  BackClickListener(UserProfileActivity_ViewBinding this_, UserProfileActivity target) {
    this.this_ = this_;
    this.target = target;
  }

  final UserProfileActivity_ViewBinding this_;
  final UserProfileActivity target;

  @Override public void doClick(View p0) {
    target.onViewClicked(p0);
  }
}
