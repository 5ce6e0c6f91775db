/*
 * Connects SmartRefreshLayout gestures to AllCreatesActivity's request methods. It holds the
 * activity and forwards each callback without using the layout argument; the observers end the
 * refresh or load-more animation.
 */
package com.telrivo.android.module.user.creates;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

 /**
  * onLoadMore() loads the next page and onRefresh() reloads from page 1.
  */
 class RefreshListener implements OnRefreshLoadMoreListener {
    final AllCreatesActivity activity;

    RefreshListener(AllCreatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        activity.subscribeEvents();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        activity.refresh();
    }
}
