/*
 * Binds the eight fields of OtherCenterActivity.SeriesContainerHolder to views found under a
 * source view by resource id, using the Butter Knife finder. Each field is looked up as required,
 * which reports the field description when the id is absent, except the series container, which is
 * looked up as optional. bind must run before the holder reads its fields, and unbind nulls every
 * field so the holder stops holding the views it was given.
 */
package com.telrivo.android;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sky.manhua.view.mulview.ColorTextView;

public class OtherCenterActivity$SeriesContainerHolder$$ViewBinder<T extends OtherCenterActivity.SeriesContainerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_series_title, "field 'tvSeriesTitle'");
    target.tvSeriesTitle = finder.castView(view, R.id.tv_series_title, "field 'tvSeriesTitle'");
    view = finder.findRequiredView(source, R.id.tv_series_more, "field 'tvSeriesMore'");
    target.tvSeriesMore = finder.castView(view, R.id.tv_series_more, "field 'tvSeriesMore'");
    view = finder.findRequiredView(source, R.id.tv_my_series_icon, "field 'tvMySeriesIcon'");
    target.tvMySeriesIcon = finder.castView(view, R.id.tv_my_series_icon, "field 'tvMySeriesIcon'");
    view = finder.findRequiredView(source, R.id.me_series_icon, "field 'meSeriesIcon'");
    target.meSeriesIcon = finder.castView(view, R.id.me_series_icon, "field 'meSeriesIcon'");
    // The optional lookup reports no error when the layout lacks this id, matching the @Nullable
    // declaration on the holder field.
    view = finder.findOptionalView(source, R.id.ll_series_container, null);
    target.llSeriesContainer = finder.castView(view, R.id.ll_series_container, "field 'llSeriesContainer'");
    view = finder.findRequiredView(source, R.id.tv_series_count, "field 'tvSeriesCount'");
    target.tvSeriesCount = finder.castView(view, R.id.tv_series_count, "field 'tvSeriesCount'");
    // The two divider lines are declared as plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.v_title_line_bottom, "field 'vTitleLineBottom'");
    target.vTitleLineBottom = view;
    view = finder.findRequiredView(source, R.id.v_item_title_line_top, "field 'vTitleLineTop'");
    target.vTitleLineTop = view;
  }

  @Override public void unbind(T target) {
    target.tvSeriesTitle = null;
    target.tvSeriesMore = null;
    target.tvMySeriesIcon = null;
    target.meSeriesIcon = null;
    target.llSeriesContainer = null;
    target.tvSeriesCount = null;
    target.vTitleLineBottom = null;
    target.vTitleLineTop = null;
  }
}
