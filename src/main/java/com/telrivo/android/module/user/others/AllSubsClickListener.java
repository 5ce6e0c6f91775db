package com.telrivo.android.module.user.others;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on btn_all_subs. onViewClicked opens this user's full subscription list.
 */
class AllSubsClickListener extends DebouncingOnClickListener {
  AllSubsClickListener(UserProfileActivity_ViewBinding this_, UserProfileActivity target) {
    this.this_ = this_;
    this.target = target;
  }

  final UserProfileActivity_ViewBinding this_;
  final UserProfileActivity target;

  @Override public void doClick(View p0) {
    target.onViewClicked(p0);
  }
}
