/*
 * Relays debounced taps on the subscription header to RecommendFragment.onViewClicked;
 * RecommendFragment_ViewBinding attaches it to that header view.
 */
package com.telrivo.android.module.recommend;

import android.view.View;

class RecommendFragmentClickListener extends butterknife.internal.DebouncingOnClickListener {
  final RecommendFragment_ViewBinding binding;
  final RecommendFragment fragment;

  RecommendFragmentClickListener(RecommendFragment_ViewBinding binding, RecommendFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
