/*
 * Copies eight view references from the activity's layout into its fields, and clears them again.
 * bind looks up each id through the Finder and, except for home_search_view, casts the view to the
 * field's declared type; unbind nulls the same eight fields.
 */
package com.telrivo.android;

import android.view.View;

import butterknife.ButterKnife;

public class HomeContentTablayoutActivity$$ViewBinder<T extends HomeContentTablayoutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the target field, so a missing view or a failed cast is reported
    // against that field.
    view = finder.findRequiredView(source, R.id.tbl_home, "field 'tblHome'");
    target.tblHome = finder.castView(view, R.id.tbl_home, "field 'tblHome'");
    view = finder.findRequiredView(source, R.id.vp_home, "field 'vpHome'");
    target.vpHome = finder.castView(view, R.id.vp_home, "field 'vpHome'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.search_ll, "field 'search_ll'");
    target.search_ll = finder.castView(view, R.id.search_ll, "field 'search_ll'");
    view = finder.findRequiredView(source, R.id.home_search_im, "field 'home_search_im'");
    target.home_search_im = finder.castView(view, R.id.home_search_im, "field 'home_search_im'");
    view = finder.findRequiredView(source, R.id.home_search_view, "field 'home_search_view'");
    // No cast is needed here because home_search_view is declared as a plain View.
    target.home_search_view = view;
    view = finder.findRequiredView(source, R.id.home_search_tv, "field 'home_search_tv'");
    target.home_search_tv = finder.castView(view, R.id.home_search_tv, "field 'home_search_tv'");
  }

  /**
   * After this runs the activity holds no bound views, so any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.tblHome = null;
    target.vpHome = null;
    target.rootView = null;
    target.toolbar = null;
    target.search_ll = null;
    target.home_search_im = null;
    target.home_search_view = null;
    target.home_search_tv = null;
  }
}
