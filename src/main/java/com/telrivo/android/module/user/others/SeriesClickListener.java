/*
 * Passes a debounced tap on the created-series header to UserProfileActivity.onViewClicked, which
 * opens the full list of series that the viewed user created.
 */
package com.telrivo.android.module.user.others;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SeriesClickListener extends DebouncingOnClickListener {
  SeriesClickListener(UserProfileActivity_ViewBinding binding, UserProfileActivity target) {
    this.binding = binding;
    this.target = target;
  }

  final UserProfileActivity_ViewBinding binding;
  final UserProfileActivity target;

  @Override public void doClick(View view) {
    target.onViewClicked(view);
  }
}
