/*
 * ButterKnife binding for BaseEmptyViewHolder: the constructor finds the required empty_view as a
 * TextView, and unbind clears that field again.
 */
package com.telrivo.android.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrivo.android.R;

public class BaseEmptyViewHolder_ViewBinding implements Unbinder {
  private BaseEmptyViewHolder target;

  @UiThread
  public BaseEmptyViewHolder_ViewBinding(BaseEmptyViewHolder target, View source) {
    this.target = target;

    target.empty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseEmptyViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty = null;
  }
}
