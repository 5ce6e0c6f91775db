/*
 * Binds the activity's rootView field to the view with id activity_new_discovery, failing if that
 * view is absent, and sets the field back to null on unbind.
 */
package com.telrivo.android;

import android.view.View;

import butterknife.ButterKnife;

public class NewDiscoveryActivity$$ViewBinder<T extends NewDiscoveryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_new_discovery, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.activity_new_discovery, "field 'rootView'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
  }
}
