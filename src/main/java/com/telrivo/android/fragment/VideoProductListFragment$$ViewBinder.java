/*
 * Fills the three view fields of VideoProductListFragment from a view tree and nulls them again,
 * with one findRequiredView and castView pair per field, so a missing or wrongly typed view is
 * reported together with its field name.
 */
package com.telrivo.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrivo.android.R;

public class VideoProductListFragment$$ViewBinder<T extends VideoProductListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind, where source is the fragment's inflated root view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.present_update_lv, "field 'presentUpdateLv'");
    target.presentUpdateLv = (ListView) finder.castView(view, R.id.present_update_lv, "field 'presentUpdateLv'");
    view = finder.findRequiredView(source, R.id.pullDownView, "field 'pullDownView'");
    target.pullDownView = (SwipeRefreshLayout) finder.castView(view, R.id.pullDownView, "field 'pullDownView'");
    view = finder.findRequiredView(source, R.id.my_top_layout, "field 'myTopLayout'");
    target.myTopLayout = (RelativeLayout) finder.castView(view, R.id.my_top_layout, "field 'myTopLayout'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView; the fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.presentUpdateLv = null;
    target.pullDownView = null;
    target.myTopLayout = null;
  }
}
