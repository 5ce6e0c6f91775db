/*
 * Assigns the activity's bound view fields from a root view, by default the window's decor view,
 * and clears them again on unbind. The list and refresh container are looked up as optional, so
 * they stay null if the layout lacks them. The other four fields are required, and ButterKnife's
 * Utils throws if such a view is missing or of the wrong type. The quoted field names serve only
 * in those error messages. unbind may run once; a second call throws IllegalStateException because
 * target was already cleared.
 */
package com.telrivo.android.module.series.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.telrivo.android.widget.IconFontTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeriesDetailActivity_ViewBinding implements Unbinder {
  private SeriesDetailActivity target;

  @UiThread
  public SeriesDetailActivity_ViewBinding(SeriesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesDetailActivity_ViewBinding(SeriesDetailActivity target, View source) {
    this.target = target;

    target.mRcvUpdate = Utils.findOptionalViewAsType(source, R.id.rcv_update, "field 'mRcvUpdate'", RecyclerView.class);
    target.mRefreshContainer = Utils.findOptionalViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbarBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mToolbarBack'", IconFontTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvUpdate = null;
    target.mRefreshContainer = null;
    target.mIvCover = null;
    target.mToolbarTitle = null;
    target.mToolbarBack = null;
    target.mToolbar = null;
  }
}
