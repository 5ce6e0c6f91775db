/*
 * Debounced click listener for the profile screen that forwards each click that passes the
 * debounce to ProfileActivity.onViewClicked.
 */
package com.telrivo.android.module.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileClickListenerThree extends DebouncingOnClickListener {
  final ProfileActivity_ViewBinding binding;
  final ProfileActivity activity;

  ProfileClickListenerThree(ProfileActivity_ViewBinding binding, ProfileActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // No logic of its own runs here; the activity decides what to do from the view it receives.
    activity.onViewClicked(view);
  }
}
