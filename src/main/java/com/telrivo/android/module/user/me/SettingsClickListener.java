package com.telrivo.android.module.user.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to target.onViewClicked; this_ is held but never read.
 */
class SettingsClickListener extends DebouncingOnClickListener {
  SettingsClickListener(MeFragment_ViewBinding this_, MeFragment target) {
    this.this_ = this_;
    this.target = target;
  }

  final MeFragment_ViewBinding this_;
  final MeFragment target;

  @Override public void doClick(View p0) {
    target.onViewClicked(p0);
  }
}
