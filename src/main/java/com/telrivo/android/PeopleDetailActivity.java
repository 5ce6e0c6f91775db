/*
 * Shows one user's profile details. The PeopleCenter passed under PEOPLE_DETAIL fills the name,
 * date, coins, ding and view counts, and the two work counts come from separate int extras.
 * Analytics sessions are tracked in onStart/onStop and in onResume/onPause.
 */
package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.entity.PeopleCenter;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class PeopleDetailActivity extends Activity {
	public static final String PEOPLE_DETAIL = "people.detail";
	private PeopleCenter people;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		// fillData dereferences people, so the intent must carry this extra.
		people = (PeopleCenter) getIntent().getParcelableExtra(PEOPLE_DETAIL);
		setContentView(R.layout.people_detail_activity);
		fillData();
	}

	private void fillData() {
		// 返回
		findViewById(R.id.back_btn).setOnClickListener(new PeopleDetailBackClickListener(this));
		TextView userNameTv = (TextView) findViewById(R.id.user_name_tv);
		// Appending "" turns each value into text. For the int counts this stops setText from
		// treating the number as a string resource id, and a null name shows as "null".
		userNameTv.setText(people.getName() + "");
		TextView dateTv = (TextView) findViewById(R.id.date_tv);
		dateTv.setText(people.getDate() + "");
		TextView userCoinsTv = (TextView) findViewById(R.id.user_coins_tv);
		userCoinsTv.setText(people.getCoins() + "");

		TextView shenzuoCountTv = (TextView) findViewById(R.id.shenzuo_count_tv);
		// A missing extra shows 0.
		int shenzuoCount = getIntent().getIntExtra("shenzuo_count", 0);
		shenzuoCountTv.setText(shenzuoCount + "");
		TextView jingxuanCountTv = (TextView) findViewById(R.id.jingxuan_count_tv);
		int jingxuanCount = getIntent().getIntExtra("jingxuan", 0);
		jingxuanCountTv.setText(jingxuanCount + "");
		TextView dingCountTv = (TextView) findViewById(R.id.ding_count_tv);
		dingCountTv.setText(people.getPos() + "");
		TextView viewCountTv = (TextView) findViewById(R.id.view_count_tv);
		viewCountTv.setText(people.getRead() + "");
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
