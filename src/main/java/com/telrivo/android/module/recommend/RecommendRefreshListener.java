package com.telrivo.android.module.recommend;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.e;

/**
 * b reloads the recommendation data. a does nothing.
 */
class RecommendRefreshListener implements e {
    final RecommendFragment fragment;

    RecommendRefreshListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(l refreshLayout) {

    }

    @Override
    public void b(l refreshLayout) {
        fragment.loadRecommend();
    }
}
