package com.ixtedex.lormeza;

import android.view.View;

import com.sky.manhua.entity.LormezaMakerFace;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.R;

/** The face categories fill the list; a failed load shows the retry sign. */
public class CategoriesLoadCallback implements UserApi.LoadCallback<String> {
	private final LormezaMakerCategoryActivity activity;

	public CategoriesLoadCallback(LormezaMakerCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		try {
			activity.faces.clear();
			activity.faces.addAll(UserApi.parseList(data, LormezaMakerFace.class));
		} catch (Exception e) {
			onFailure("解析失败");
			return;
		}
		activity.loadLayout.setVisibility(View.GONE);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String msg) {
		activity.loadLayout.setVisibility(View.GONE);
		activity.findViewById(R.id.tip_net_error).setVisibility(View.VISIBLE);
	}
}
