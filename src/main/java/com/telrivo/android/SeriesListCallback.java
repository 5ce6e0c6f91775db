package com.telrivo.android;

import android.view.View;

import com.sky.manhua.entity.SeriesList;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.util.List;

/** ChannelDetailsActivity's page of series: page 1 replaces the grid, later pages add to it; a failed later page is asked for again on the next scroll; a failure shows the retry view. */
public class SeriesListCallback extends HttpUtils.HttpCallback<List<SeriesList>> {
	private final ChannelDetailsActivity activity;
	private final boolean refresh;

	public SeriesListCallback(ChannelDetailsActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public List<SeriesList> parseObect(String str) {
		return UserApi.parseList(str, SeriesList.class);
	}

	@Override
	public void onSuccess(List<SeriesList> result) {
		activity.seriesLoading = false;
		activity.loadBar.setVisibility(View.GONE);
		activity.loadFailSeriesLayout.setVisibility(View.GONE);
		if (refresh) {
			activity.seriesPage = 1;
			activity.seriesList.clear();
		}
		activity.seriesList.addAll(result);
		activity.seriesAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFail() {
		activity.seriesLoading = false;
		activity.loadBar.setVisibility(View.GONE);
		if (!refresh) activity.seriesPage--;
		if (activity.seriesList.isEmpty()) activity.loadFailSeriesLayout.setVisibility(View.VISIBLE);
	}
}
