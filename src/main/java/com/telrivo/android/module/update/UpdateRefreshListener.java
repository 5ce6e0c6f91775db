package com.telrivo.android.module.update;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.e;

class UpdateRefreshListener implements e {
  final UpdateFragment fragment;

  UpdateRefreshListener(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(l refreshlayout) {
    // a triggers loadLatest and b triggers loadMore.
    fragment.loadLatest();
  }

  @Override
  public void b(l refreshlayout) {
    fragment.loadMore();
  }
}
