/*
 * Finds the fragment's views by id under the given root, stores them in its fields and attaches
 * the subscription header's click listener; unbind nulls those fields and detaches the listener.
 * Every lookup is required, so a missing or wrongly typed view fails at bind time with the field
 * named in the message. RecommendObserver checks these fields for null to skip updates after
 * unbind.
 */
package com.telrivo.android.module.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.telrivo.android.widget.BZScrollView;
import com.telrivo.android.widget.NoScrollRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  private View rlSubsView;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
    target.scRoot = Utils.findRequiredViewAsType(source, R.id.sc_root, "field 'scRoot'", BZScrollView.class);
    target.topBanner = Utils.findRequiredViewAsType(source, R.id.top_banner, "field 'topBanner'", XBanner.class);
    target.tvSubs = Utils.findRequiredViewAsType(source, R.id.tv_subs, "field 'tvSubs'", TextView.class);
    // One lookup serves both the rlSubs field and the click method, so the view is cast separately
    // and also kept in rlSubsView for unbind.
    view = Utils.findRequiredView(source, R.id.rl_subs, "field 'rlSubs' and method 'onViewClicked'");
    target.rlSubs = Utils.castView(view, R.id.rl_subs, "field 'rlSubs'", RelativeLayout.class);
    rlSubsView = view;
    view.setOnClickListener(new RecommendFragmentClickListener(this, target));
    target.rcvSubscribes = Utils.findRequiredViewAsType(source, R.id.rcv_subscribes, "field 'rcvSubscribes'", RecyclerView.class);
    target.rcvFlexible = Utils.findRequiredViewAsType(source, R.id.rcv_flexible, "field 'rcvFlexible'", NoScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRefreshContainer = null;
    target.scRoot = null;
    target.topBanner = null;
    target.tvSubs = null;
    target.rlSubs = null;
    target.rcvSubscribes = null;
    target.rcvFlexible = null;

    // Detaching the listener drops its reference to this binding and to the fragment.
    rlSubsView.setOnClickListener(null);
    rlSubsView = null;
  }
}
