package com.telrivo.android.find;

import android.text.TextUtils;
import android.view.View;

import com.telrivo.android.R;
import com.sky.manhua.entity.RankingEntity;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.UserApi;

/**
 * The ranking's first page: the title's maker button and either one list or a tab a category
 * (each tab's list gets the page when its category is the selected one); a failure shows the retry.
 */
public class RankingLoadCallback implements UserApi.LoadCallback<String> {
	private final RankingFragmentActivity activity;

	public RankingLoadCallback(RankingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		RankingEntity entity = null;
		try {
			entity = DataParser.parseRankingEntity(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (entity == null) {
			onFailure(null);
			return;
		}
		activity.findViewById(R.id.load_layout).setVisibility(View.GONE);
		activity.entity = entity;
		if (!TextUtils.isEmpty(entity.btn_text)) {
			activity.makerDes.setText(entity.btn_text);
			activity.makerBtnLayout.setVisibility(View.VISIBLE);
		}
		activity.categoryTags = entity.categoryTag == null ? null : entity.categoryTag.data;
		if (activity.categoryTags != null && activity.categoryTags.size() > 1) {
			activity.setupTabs();
		} else {
			activity.setupSingleFragment();
		}
	}

	@Override
	public void onFailure(String msg) {
		activity.findViewById(R.id.load_layout).setVisibility(View.GONE);
		activity.findViewById(R.id.ranking_load_fail).setVisibility(View.VISIBLE);
	}
}
