/*
 * Looks up the activity's views by id, stores them in its fields and attaches the back-button
 * listener; unbind reverses all of this. Each lookup is required, so a missing or wrongly typed
 * view fails at bind time with the quoted field or method name in its message.
 */
package com.telrivo.android.module.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.telrivo.android.widget.NoScrollRecyclerView;
import com.telrivo.android.widget.RatioImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommendAllActivity_ViewBinding implements Unbinder {
  private RecommendAllActivity target;

  private View btnBackView;

  @UiThread
  public RecommendAllActivity_ViewBinding(RecommendAllActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendAllActivity_ViewBinding(final RecommendAllActivity target, View source) {
    this.target = target;

    View view;
    target.mRcvAll = Utils.findRequiredViewAsType(source, R.id.rcv_all, "field 'mRcvAll'", NoScrollRecyclerView.class);
    target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTvTitle'", TextView.class);
    target.mIVTop = Utils.findRequiredViewAsType(source, R.id.riv_top, "field 'mIVTop'", RatioImageView.class);
    // The back button is stored only in btnBackView so that unbind can later detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAllActivity target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvAll = null;
    target.mRefreshContainer = null;
    target.mToolbar = null;
    target.mTvTitle = null;
    target.mIVTop = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
