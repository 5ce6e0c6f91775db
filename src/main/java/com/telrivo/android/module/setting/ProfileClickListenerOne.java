/*
 * Debounced click listener for the profile screen that hands each click that passes the debounce
 * to ProfileActivity.onViewClicked.
 */
package com.telrivo.android.module.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileClickListenerOne extends DebouncingOnClickListener {
  final ProfileActivity_ViewBinding binding;
  final ProfileActivity activity;

  ProfileClickListenerOne(ProfileActivity_ViewBinding binding, ProfileActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is passed on, so onViewClicked must tell the buttons apart by that view.
    activity.onViewClicked(view);
  }
}
