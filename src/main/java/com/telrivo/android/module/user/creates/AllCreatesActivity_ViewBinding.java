/*
 * Wires AllCreatesActivity's views into its fields and attaches a BackClickListener to btn_back.
 * The one-argument constructor binds against the window's decor view; the two-argument one looks
 * each id up under source. unbind nulls those fields, removes the listener, and may run only once.
 */
package com.telrivo.android.module.user.creates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllCreatesActivity_ViewBinding implements Unbinder {
  private AllCreatesActivity target;

  private View backView;

  @UiThread
  public AllCreatesActivity_ViewBinding(AllCreatesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCreatesActivity_ViewBinding(AllCreatesActivity target, View source) {
    this.target = target;

    // The recycler and refresh container use optional lookups and stay null when the layout lacks
    // them. The toolbar, title and back button use required lookups, which throw if the view is
    // missing.
    target.mRcvUpdate = Utils.findOptionalViewAsType(source, R.id.rcv_update, "field 'mRcvUpdate'", RecyclerView.class);
    target.mRefreshContainer = Utils.findOptionalViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // Kept so unbind can remove the click listener later.
    backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCreatesActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvUpdate = null;
    target.mRefreshContainer = null;
    target.mToolbar = null;
    target.toolbarTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
