/*
 * Binds the six views PopularityChartsActivity marks with @Bind, then clears them. bind looks up
 * each id in source through the Finder, casts the view to the field's type and stores it on the
 * target. unbind nulls the same fields so the target holds no views afterward.
 */
package com.telrivo.android;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

public class PopularityChartsActivity$$ViewBinder<T extends PopularityChartsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. The quoted field name is what the Finder reports if an id is
   * missing from source or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbl_home, "field 'tblHome'");
    target.tblHome = finder.castView(view, R.id.tbl_home, "field 'tblHome'");
    view = finder.findRequiredView(source, R.id.vp_home, "field 'vpHome'");
    target.vpHome = finder.castView(view, R.id.vp_home, "field 'vpHome'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.my_title_tv, "field 'my_title_tv'");
    target.my_title_tv = finder.castView(view, R.id.my_title_tv, "field 'my_title_tv'");
    view = finder.findRequiredView(source, R.id.my_back_btn, "field 'my_back_btn'");
    target.my_back_btn = finder.castView(view, R.id.my_back_btn, "field 'my_back_btn'");
    // The field tvBellNum is filled from the id my_message_num_tv_god, so its name and its id
    // differ.
    view = finder.findRequiredView(source, R.id.my_message_num_tv_god, "field 'tvBellNum'");
    target.tvBellNum = finder.castView(view, R.id.my_message_num_tv_god, "field 'tvBellNum'");
  }

  @Override public void unbind(T target) {
    target.tblHome = null;
    target.vpHome = null;
    target.rootView = null;
    target.my_title_tv = null;
    target.my_back_btn = null;
    target.tvBellNum = null;
  }
}
