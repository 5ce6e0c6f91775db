/*
 * Looks up the tab strip, cancel and clear views by id when bound and stores them in the
 * activity's fields, failing if any view is absent. unbind sets those same three fields back to
 * null, so the activity no longer refers to the views.
 */
package com.telrivo.android;

import android.view.View;

import butterknife.ButterKnife;

public class SearchFragmentActivity$$ViewBinder<T extends com.telrivo.android.SearchFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbl_home, "field 'tblHome'");
    target.tblHome = finder.castView(view, R.id.tbl_home, "field 'tblHome'");
    view = finder.findRequiredView(source, R.id.iv_cancle, "field 'vCancle'");
    target.vCancle = finder.castView(view, R.id.iv_cancle, "field 'vCancle'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'vClear'");
    target.vClear = finder.castView(view, R.id.iv_clear, "field 'vClear'");
  }

  @Override public void unbind(T target) {
    target.tblHome = null;
    target.vCancle = null;
    target.vClear = null;
  }
}
