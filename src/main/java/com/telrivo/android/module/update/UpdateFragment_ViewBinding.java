/*
 * ButterKnife binding for UpdateFragment: the constructor looks up the RecyclerView and the
 * SmartRefreshLayout by id and casts them, and unbind clears them again.
 */
package com.telrivo.android.module.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UpdateFragment_ViewBinding implements Unbinder {
  private UpdateFragment target;

  @UiThread
  public UpdateFragment_ViewBinding(UpdateFragment target, View source) {
    this.target = target;

    // Fails with an exception that names the field if the view is missing or is of another type.
    target.mRcvUpdate = Utils.findRequiredViewAsType(source, R.id.rcv_update, "field 'mRcvUpdate'", RecyclerView.class);
    target.mRefreshContainer =
        Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first so that a second unbind throws; the nulled fields make the
    // observers' null checks skip their view work.
    this.target = null;

    target.mRcvUpdate = null;
    target.mRefreshContainer = null;
  }
}
