package com.telrivo.android.my;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sky.manhua.entity.BindEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.Arrays;

/**
 * AccountBindActivity's bind list: kept as bindData and shown one row a platform; a bound row's
 * click unbinds it (by its name), another's starts the platform's binding.
 */
public class BindListCallback implements UserApi.LoadCallback<String> {
	/** Platform names by bindThirdPlatform's codes (SINA_TYPE 0 .. WEIXIN_TYPE 4). */
	private static final String[] PLATFORMS = {"sina", "tencent", "qq", "renren", "weixin"};
	private final AccountBindActivity activity;

	public BindListCallback(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		if (activity.isFinishing()) return;
		BindEntity entity = new BindEntity();
		entity.data = UserApi.parseList(data, BindEntity.BindEntities.class);
		activity.bindData = entity;
		activity.bindListLayout.removeAllViews();
		for (final BindEntity.BindEntities bind : entity.data) {
			TextView row = new TextView(activity);
			row.setPadding(AppUtils.dip2px(activity, 15), AppUtils.dip2px(activity, 12), AppUtils.dip2px(activity, 15), AppUtils.dip2px(activity, 12));
			row.setText(bind.displayname + "    " + (bind.status ? "已绑定" : "未绑定"));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bind.status) activity.unbindAccount(bind.name);
					else activity.bindThirdPlatform(Arrays.asList(PLATFORMS).indexOf(bind.name));
				}
			});
			activity.bindListLayout.addView(row);
		}
	}

	@Override
	public void onFailure(String msg) {
		AppUtils.showToast("网络不给力，请稍后再试");
	}
}
