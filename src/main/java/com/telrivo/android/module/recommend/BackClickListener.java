/*
 * Relays debounced taps on the activity's back button to RecommendAllActivity.onClick; the
 * activity's view binding attaches it to the view it finds for that button.
 */
package com.telrivo.android.module.recommend;

import android.view.View;

class BackClickListener extends butterknife.internal.DebouncingOnClickListener {
  final RecommendAllActivity_ViewBinding binding;
  final RecommendAllActivity activity;

  BackClickListener(RecommendAllActivity_ViewBinding binding, RecommendAllActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
