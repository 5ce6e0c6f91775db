package com.telrivo.android.module.user.others;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on btn_more. onViewClicked shows optionDialog once the profile has loaded.
 */
class MoreClickListener extends DebouncingOnClickListener {
  MoreClickListener(UserProfileActivity_ViewBinding this_, UserProfileActivity target) {
    this.this_ = this_;
    this.target = target;
  }

  final UserProfileActivity_ViewBinding this_;
  final UserProfileActivity target;

  @Override public void doClick(View p0) {
    target.onViewClicked(p0);
  }
}
