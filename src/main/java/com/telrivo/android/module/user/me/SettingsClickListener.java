package com.telrivo.android.module.user.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to target.onViewClicked; binding is held but never read.
 */
class SettingsClickListener extends DebouncingOnClickListener {
  SettingsClickListener(MeFragment_ViewBinding binding, MeFragment target) {
    this.binding = binding;
    this.target = target;
  }

  final MeFragment_ViewBinding binding;
  final MeFragment target;

  @Override public void doClick(View view) {
    target.onViewClicked(view);
  }
}
