/*
 * Routes SmartRefreshLayout gestures to UpdateFragment: a load-more calls loadLatest, which
 * appends from formDate, and a refresh calls loadMore, which replaces the list.
 */
package com.telrivo.android.module.update;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class UpdateRefreshListener implements OnRefreshLoadMoreListener {
  final UpdateFragment fragment;

  UpdateRefreshListener(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore(RefreshLayout refreshlayout) {
    fragment.loadLatest();
  }

  @Override
  public void onRefresh(RefreshLayout refreshlayout) {
    fragment.loadMore();
  }
}
