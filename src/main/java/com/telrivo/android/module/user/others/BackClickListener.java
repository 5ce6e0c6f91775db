/*
 * Passes a debounced tap on the back button to UserProfileActivity.onViewClicked, which finishes
 * the activity; Butter Knife's debouncing base class drops rapid repeat taps before they arrive.
 */
package com.telrivo.android.module.user.others;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
  BackClickListener(UserProfileActivity_ViewBinding binding, UserProfileActivity target) {
    this.binding = binding;
    this.target = target;
  }

  final UserProfileActivity_ViewBinding binding;
  final UserProfileActivity target;

  @Override public void doClick(View view) {
    target.onViewClicked(view);
  }
}
