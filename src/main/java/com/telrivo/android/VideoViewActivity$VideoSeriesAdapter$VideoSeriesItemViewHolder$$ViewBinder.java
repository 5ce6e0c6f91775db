/*
 * Binds the six child views of one series list row to that row holder's fields, and clears them
 * again on unbind; nothing here attaches click handling. The holder's constructor runs bind
 * against the freshly inflated row, so each recycled row keeps its own references.
 */
package com.telrivo.android;

import android.view.View;

import butterknife.ButterKnife;

public class VideoViewActivity$VideoSeriesAdapter$VideoSeriesItemViewHolder$$ViewBinder<T extends com.telrivo.android.VideoViewActivity.VideoSeriesAdapter.VideoSeriesItemViewHolder> implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup is required, so a row layout lacking one of these ids fails here. itemBg and
	 * tvVideoSeriesListRated are plain Views and skip the cast.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.itemBg = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
		target.ivVideoItemIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_video_item_icon, "field 'ivVideoItemIcon'"), R.id.iv_video_item_icon, "field 'ivVideoItemIcon'");
		target.tvVideoItemTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_item_title, "field 'tvVideoItemTitle'"), R.id.tv_video_item_title, "field 'tvVideoItemTitle'");
		target.tvVideoItemPost = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_item_post, "field 'tvVideoItemPost'"), R.id.tv_video_item_post, "field 'tvVideoItemPost'");
		target.tvVideoItemComment = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_item_comment, "field 'tvVideoItemComment'"), R.id.tv_video_item_comment, "field 'tvVideoItemComment'");
		target.tvVideoSeriesListRated = finder.findRequiredView(source, R.id.tv_video_series_list_rated, "field 'tvVideoSeriesListRated'");
	}

	/**
	 * Clears the same six fields that bind set.
	 */
	@Override
	public void unbind(T target) {
		target.itemBg = null;
		target.ivVideoItemIcon = null;
		target.tvVideoItemTitle = null;
		target.tvVideoItemPost = null;
		target.tvVideoItemComment = null;
		target.tvVideoSeriesListRated = null;
	}
}
