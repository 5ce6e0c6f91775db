package com.telrivo.android;

import android.view.View;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.LorronoSeriesDetail;
import com.sky.manhua.entity.SeriesList;
import com.sky.manhua.tool.UserApi;

/**
 * LorronoSeriesInfoActivity's series answer: the series' name, author and picture, and its
 * episodes in the grid with the read ones marked (two rows until "show all" is tapped); a failed
 * load shows the load-fail view.
 */
public class SeriesInfoLoadCallback implements UserApi.LoadCallback<String> {
	private final LorronoSeriesInfoActivity activity;

	public SeriesInfoLoadCallback(LorronoSeriesInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		LorronoSeriesDetail detail;
		try {
			detail = UserApi.parseObject(json, LorronoSeriesDetail.class);
		} catch (RuntimeException e) {
			detail = null;
		}
		if (detail == null || detail.series == null) {
			activity.showLoadFail(true);
			return;
		}
		activity.seriesDetail = detail;
		activity.titleTv.setText(detail.series.name);
		activity.seriesTitleTv.setText(detail.series.name);
		activity.seriesAuthorTv.setText("作者: " + detail.series.user_name);
		ImageLoader.getInstance().displayImage(detail.series.icon, activity.seriesPicIv, activity.displayOptions);
		activity.seriesList.clear();
		if (detail.articles != null) {
			Gson gson = new Gson();
			for (Object episode : detail.articles) activity.seriesList.add(gson.fromJson(gson.toJsonTree(episode), SeriesList.class));
		}
		activity.refreshAllReaded(activity.seriesId);
		activity.refreshReaded(activity.seriesId);
		if (activity.seriesList.size() > 8) {
			activity.setGridViewHeight(activity.seriesListLayout, 8, 0);
			activity.showAllListTv.setVisibility(View.VISIBLE);
		}
		activity.seriesAdapter.notifyDataSetChanged();
		activity.showLoadFail(false);
	}

	@Override
	public void onFailure(String msg) {
		activity.showLoadFail(true);
	}

	@Override
	public void onNoData() {
		activity.showLoadFail(true);
	}
}
