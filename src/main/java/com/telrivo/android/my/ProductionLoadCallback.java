package com.telrivo.android.my;

import android.view.View;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.R;

import java.util.List;

/** One page of NewMyProduction's works: page 1 replaces them, later pages add to them; an empty page ends the paging. */
public class ProductionLoadCallback implements UserApi.LoadCallback<String> {
	private final NewMyProduction activity;

	public ProductionLoadCallback(NewMyProduction activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.isLoading = false;
		activity.refreshLayout.setRefreshing(false);
		activity.adapter.hideFooterView();
		List<Article> page = UserApi.parseList(data, Article.class);
		if (activity.pageNum == 1) activity.productions.clear();
		activity.productions.addAll(page);
		activity.hasMore = !page.isEmpty();
		activity.adapter.setInfos(activity.productions);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String msg) {
		activity.isLoading = false;
		activity.refreshLayout.setRefreshing(false);
		activity.adapter.hideFooterView();
		if (activity.pageNum > 1) activity.pageNum--;
		if (activity.productions.isEmpty()) {
			activity.loadFailLayout.setVisibility(View.VISIBLE);
			activity.loadFailImage.setImageResource(R.drawable.data_tip_2);
			activity.loadFailText.setText("数据请求失败");
			activity.loadFailBtn.setVisibility(View.VISIBLE);
			activity.loadFailBtn.setText("刷新重试");
		}
	}
}
