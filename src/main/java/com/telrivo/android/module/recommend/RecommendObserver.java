/*
 * Receives the recommendation response for RecommendFragment. It fills banners, subscriptions and
 * modules in that order, then ends the pull-to-refresh as successful; a failure only logs the
 * error and ends the refresh as failed.
 */
package com.telrivo.android.module.recommend;

import android.view.View;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.RecommendResp;
import com.telrivo.android.util.Logger;

class RecommendObserver extends BaseObserver {
    final RecommendFragment fragment;

    RecommendObserver(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object results) {
        // The result is cast to RecommendResp, and any other type throws ClassCastException.
        showRecommend((RecommendResp) results);
    }

    protected void showRecommend(RecommendResp results) {
        Logger.logDebugObject(results);
        // Nothing is shown once the view bindings have been cleared.
        if (fragment.scRoot == null) {
            return;
        }
        fragment.scRoot.setVisibility(View.VISIBLE);
        fragment.setBanners(results.fixed_modules);  //巨幅海报
        fragment.setSubscribes(results.subscripted_series);  //订阅列表
        fragment.setFlexibleModules(results.common_modules); //运营版块
        // The refresh view is checked on its own, so the refresh is ended only while that view is
        // still bound.
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.finishRefresh(true);
        }
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable ex) {
        Logger.logDebug(ex.message);
        // As on success, the refresh is stopped only while the view is still bound.
        if (fragment.mRefreshContainer != null) {
            fragment.mRefreshContainer.finishRefresh(false);
        }
    }
}
