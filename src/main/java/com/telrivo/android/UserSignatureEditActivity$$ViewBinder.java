/*
 * Looks up the five views of the signature editor in the source and stores them in the target's
 * fields, and unbind clears those same fields. Each view goes through findRequiredView and then
 * castView, and each call carries a field description that ButterKnife uses in its error when a
 * view is missing or has the wrong type.
 */
package com.telrivo.android;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserSignatureEditActivity$$ViewBinder<T extends UserSignatureEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_back_btn, "field 'myBackBtn'");
    target.myBackBtn = finder.castView(view, R.id.my_back_btn, "field 'myBackBtn'");
    view = finder.findRequiredView(source, R.id.my_title_tv, "field 'myTitleTv'");
    target.myTitleTv = finder.castView(view, R.id.my_title_tv, "field 'myTitleTv'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
    // The my_publish_btn id fills the myManageTv field, matching the @Bind on that field in the
    // activity.
    view = finder.findRequiredView(source, R.id.my_publish_btn, "field 'myManageTv'");
    target.myManageTv = finder.castView(view, R.id.my_publish_btn, "field 'myManageTv'");
  }

  /**
   * Nulls every field that bind set, so the target stops holding references to the layout's views.
   */
  @Override public void unbind(T target) {
    target.myBackBtn = null;
    target.myTitleTv = null;
    target.etDesc = null;
    target.tvSize = null;
    target.myManageTv = null;
  }
}
