/*
 * Connects the video activity's layout views to its fields and sends clicks on five of them to the
 * activity's single onClick handler. bind looks each view up by id through the given finder,
 * stores it on the target and, for clickable views, attaches a listener that forwards the click.
 * unbind clears the same ten fields so the target stops holding the views. bind must run after the
 * target's content view exists, because every lookup is required.
 */
package com.telrivo.android;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoViewActivity$$ViewBinder<T extends com.telrivo.android.VideoViewActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each findRequiredView call fails with the given description when the id is absent from the
	 * layout. A layout missing any of these ids therefore stops binding there rather than leaving
	 * a null field.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ll_video_end_layout, "field 'llVideoEndLayout' and method 'onClick'");
		target.llVideoEndLayout = view;
		// The debouncing listener filters rapid repeated clicks and then calls doClick, which
		// passes the clicked view on to the activity's onClick. That handler tells the five bound
		// views apart by id.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.ll_icon_video_like, "field 'llIconVideoLike' and method 'onClick'");
		target.llIconVideoLike = view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		// castView converts the found view to the field's declared type, a TextView here, and
		// reports the description if the cast fails.
		target.ll_icon_video_like_tv = finder.castView((View) finder.findRequiredView(source, R.id.ll_icon_video_like_tv, "field 'll_icon_video_like_tv'"), R.id.ll_icon_video_like_tv, "field 'll_icon_video_like_tv'");
		view = finder.findRequiredView(source, R.id.ll_icon_video_share, "field 'llIconVideoShare' and method 'onClick'");
		target.llIconVideoShare = view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.ll_icon_video_series, "field 'llIconVideoSeries' and method 'onClick'");
		target.llIconVideoSeries = view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.tv_series_top, "field 'tvSeriesTop' and method 'onClick'");
		target.tvSeriesTop = view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		target.lvVideoSeries = finder.castView((View) finder.findRequiredView(source, R.id.lv_video_series, "field 'lvVideoSeries'"), R.id.lv_video_series, "field 'lvVideoSeries'");
		// flVideoSeries is declared as a plain View, so it is stored without a cast.
		target.flVideoSeries = finder.findRequiredView(source, R.id.fl_video_series, "field 'flVideoSeries'");
		target.tvVideoSeriesTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_series_title, "field 'tvVideoSeriesTitle'"), R.id.tv_video_series_title, "field 'tvVideoSeriesTitle'");
		target.pullToRefresh = finder.castView((View) finder.findRequiredView(source, R.id.video_series_pull, "field 'pullToRefresh'"), R.id.video_series_pull, "field 'pullToRefresh'");
	}

	/**
	 * Nulls exactly the fields that bind filled. The click listeners attached in bind stay on the
	 * views themselves.
	 */
	@Override
	public void unbind(T target) {
		target.llVideoEndLayout = null;
		target.llIconVideoLike = null;
		target.ll_icon_video_like_tv = null;
		target.llIconVideoShare = null;
		target.llIconVideoSeries = null;
		target.tvSeriesTop = null;
		target.lvVideoSeries = null;
		target.flVideoSeries = null;
		target.tvVideoSeriesTitle = null;
		target.pullToRefresh = null;
	}
}
