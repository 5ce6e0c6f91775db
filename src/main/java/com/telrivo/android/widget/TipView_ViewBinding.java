/*
 * ButterKnife binding for TipView: it assigns the tip_icf and tip_text views to mTipIcf and
 * mTipText, with findRequiredViewAsType throwing if a view is missing or of another type. unbind
 * clears both fields and the stored target.
 */
package com.telrivo.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;

public class TipView_ViewBinding implements Unbinder {
  private TipView target;

  @UiThread
  public TipView_ViewBinding(TipView target) {
    // With the target as its own source, the views are searched inside the TipView.
    this(target, target);
  }

  @UiThread
  public TipView_ViewBinding(TipView target, View source) {
    this.target = target;

    target.mTipIcf = Utils.findRequiredViewAsType(source, R.id.tip_icf, "field 'mTipIcf'", IconFontTextView.class);
    target.mTipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTipText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipView target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipIcf = null;
    target.mTipText = null;
  }
}
