/*
 * Debounced click listener for the profile screen that sends each click that passes the debounce
 * to ProfileActivity.onViewClicked.
 */
package com.telrivo.android.module.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileClickListenerTwo extends DebouncingOnClickListener {
  final ProfileActivity_ViewBinding binding;
  final ProfileActivity activity;

  ProfileClickListenerTwo(ProfileActivity_ViewBinding binding, ProfileActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The view argument is the only thing that tells the activity which bound control was tapped.
    activity.onViewClicked(view);
  }
}
