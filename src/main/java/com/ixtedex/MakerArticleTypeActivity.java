/*
 * An overlay activity that lets the user pick one of the cached home tabs and returns the choice
 * to its caller. onCreate reads the group id and the start point from the intent, finds the
 * layouts and runs animateIn. animateIn grows the content out of that point while the backgrounds
 * dim. loadTabs fills the list from CacheUtils behind a header row, and setResultGroup, run on
 * back press, returns the checked tab's name. animateOut shrinks the content back toward the start
 * point.
 */
package com.ixtedex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrivo.android.R;
import com.telrivo.android.cache.CacheUtils;
import com.telrivo.share.util.ClickGuard;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sky.manhua.entity.HomeTabEntity;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MakerArticleTypeActivity extends Activity {
	public static final int MAKER_ARTICLE_TYPE = 0x1111;
	private ArrayList<HomeTabEntity> tabs;
	private ListView listView;
	/**
	 * startX and startY are the screen point from the intent, where the grow animation starts and
	 * the shrink animation ends; centerY is computed in animateOut.
	 */
	private int startX, startY, centerY;
	/**
	 * Cleared when the first tab row is built, so only that row is checked by default.
	 */
	private boolean pendingCheck = true;
	private RelativeLayout bgOneLayout;
	private RelativeLayout bgTwoLayout;
	private int groupId;
	RelativeLayout bgContentLayout;
	RelativeLayout contentLayout;


	ClickGuard shareHelper = new ClickGuard();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(R.layout.activity_maker_article_type);

		// group_id falls back to 19 when the caller passes none; in this class it is only logged.
		groupId = getIntent().getIntExtra("group_id", 19);
		Log.i("maker", "MakerArticleTypeActivity" + groupId);
		startX = getIntent().getIntExtra("x", 0);
		startY = getIntent().getIntExtra("y", 0);
		tabs = new ArrayList<HomeTabEntity>();

		initViews();
		animateIn(contentLayout, bgContentLayout);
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

	private void initViews() {
		bgOneLayout = (RelativeLayout) findViewById(R.id.bg_one_rl);
		bgTwoLayout = (RelativeLayout) findViewById(R.id.bg_two_rl);
		bgContentLayout = (RelativeLayout) findViewById(R.id.bg_content_rl);
		contentLayout = (RelativeLayout) findViewById(R.id.content_rl);
		bgOneLayout.setOnClickListener(new BgOneClickListener(this));
	}

	/**
	 * Appends the cached tabs to the list and binds the adapter; a null or empty cache leaves only
	 * the header row.
	 */
	final void loadTabs() {
		List<HomeTabEntity> tabs = CacheUtils.getHomeTabs();

		if (tabs != null && tabs.size() > 0) {
			this.tabs.addAll(tabs);
		}

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new TabAdapter());
		listView.setOnItemClickListener(new ItemClickListener(this));

	}

	private class TabAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra row is the header at position 0, so tab i sits at row i + 1 and each row
			// maps back through tabs.get(position - 1).
			return tabs.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Views are not recycled: each call inflates or builds a new row.
			if (position == 0) {
				view = View.inflate(MakerArticleTypeActivity.this,
						R.layout.maker_des_type_tv, null);
			} else {
				SingleView singleView = new SingleView(
						MakerArticleTypeActivity.this);

				singleView.setTitle(tabs.get(position - 1).getName());

				if (pendingCheck) {
					listView.setItemChecked(position, true);
					singleView.setChecked(true);
					pendingCheck = false;
				}

				view = singleView;
			}

			return view;
		}

	}

	@Override
	public void onBackPressed() {
		setResultGroup();

		super.onBackPressed();
	}

	final void setResultGroup() {
		try {
			Intent intent = new Intent();
			// getCheckedItemPosition is -1 when nothing is checked; otherwise the header row is
			// subtracted, so checked row 3 returns the name of tabs.get(2). Any exception is
			// printed, and the result is then left unset.
			if (listView != null && listView.getCheckedItemPosition() != -1) {
				intent.putExtra("change_group_id", true);
				intent.putExtra("name", tabs.get(listView
						.getCheckedItemPosition() - 1).getName());
			} else {
				intent.putExtra("change_group_id", false);
			}

			setResult(RESULT_OK, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void animateIn(View contentView, View bgView) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;// 返回屏幕宽度（像素）
		int dpValue = AppUtils.dip2px(this, 20);
		// Overshoot scale for the first phase. If dip2px returns 60 on a 1080 pixel screen, the
		// rate is 1080 / 1020, about 1.059. The content grows from 0 to this and then settles to
		// 1.
		float dpValueRate = (float) width / (width - dpValue);

		// 缩放、位移与背景色渐变
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(contentView, "scaleX",
				new float[] { 0, dpValueRate });
		anim1.setDuration(220);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(contentView, "scaleY",
				new float[] { 0, dpValueRate });
		anim2.setDuration(220);
		ObjectAnimator anim3 = ObjectAnimator.ofInt(bgView,
				"backgroundColor", new int[] { Color.parseColor("#00000000"),
						Color.parseColor("#7f000000") });
		anim3.setDuration(220);
		anim3.setEvaluator(new ArgbEvaluator());
		ObjectAnimator anim4 = ObjectAnimator.ofInt(bgOneLayout,
				"backgroundColor", new int[] { Color.parseColor("#00000000"),
						Color.parseColor("#7f000000") });
		anim4.setDuration(220);
		anim4.setEvaluator(new ArgbEvaluator());
		ObjectAnimator anim5 = ObjectAnimator.ofInt(bgTwoLayout,
				"backgroundColor", new int[] { Color.parseColor("#00000000"),
						Color.parseColor("#7f000000") });
		anim5.setDuration(220);
		anim5.setEvaluator(new ArgbEvaluator());

		// The content starts offset by the start point's distance from the screen centre, so it
		// seems to grow out of that point. startX 900 on a 1080 wide screen starts 360 pixels to
		// the right.
		ObjectAnimator anim6 = ObjectAnimator.ofFloat(contentView,
				"translationX", new float[] { startX
						- getResources().getDisplayMetrics().widthPixels / 2, 0 });
		anim6.setDuration(220);
		ObjectAnimator anim7 = ObjectAnimator.ofFloat(contentView,
				"translationY", new float[] { startY
						- getResources().getDisplayMetrics().heightPixels / 2,
						0 });
		anim7.setDuration(220);
		ObjectAnimator anim8 = ObjectAnimator.ofFloat(contentView, "scaleX",
				new float[] { dpValueRate, 1 });
		anim8.setDuration(120);
		ObjectAnimator anim9 = ObjectAnimator.ofFloat(contentView, "scaleY",
				new float[] { dpValueRate, 1 });
		anim9.setDuration(120);

		animatorSet.playTogether(anim1, anim2, anim3, anim4, anim5, anim6, anim7);
		// The 120 ms settle to scale 1 starts after anim1 ends, so it follows the 220 ms first
		// phase.
		animatorSet.play(anim8).with(anim9).after(anim1);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
		animatorSet.addListener(new AnimationInListener(this));
	}

	final void animateOut(View contentView, View bgView) {
		int[] location = new int[2];
		contentLayout.getLocationOnScreen(location);

		// centerY is the content's vertical centre on screen, so the vertical shrink ends exactly
		// at startY; the horizontal target still uses the screen centre, as in animateIn.
		centerY = location[1] + contentLayout.getHeight() / 2;
		Log.i("xjp", location[1] + "y");
		Log.i("xjp", centerY + "位置");
		Log.i("xjp", bgView.getHeight() + "高");
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(contentView, "scaleX",
				new float[] { 1, 0f });
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(contentView, "scaleY",
				new float[] { 1, 0f });
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(contentView,
				"translationX",
				new float[] { 0,
						startX - getResources().getDisplayMetrics().widthPixels
								/ 2 });
		ObjectAnimator anim4 = ObjectAnimator.ofFloat(contentView,
				"translationY", new float[] { 0, startY - centerY });

		ObjectAnimator anim5 = ObjectAnimator.ofInt(bgView,
				"backgroundColor", new int[] { Color.parseColor("#7f000000"),
						Color.parseColor("#00000000") });
		anim5.setEvaluator(new ArgbEvaluator());

		ObjectAnimator anim6 = ObjectAnimator.ofInt(bgOneLayout,
				"backgroundColor", new int[] { Color.parseColor("#7f000000"),
						Color.parseColor("#00000000") });
		anim6.setEvaluator(new ArgbEvaluator());

		ObjectAnimator anim7 = ObjectAnimator.ofInt(bgTwoLayout,
				"backgroundColor", new int[] { Color.parseColor("#7f000000"),
						Color.parseColor("#00000000") });
		anim7.setEvaluator(new ArgbEvaluator());
		// All seven animations run together, then setDuration gives each of them 240 ms.
		animatorSet
				.play(anim1).with(anim2).with(anim3).with(anim4).with(anim5).with(anim6).with(anim7);
		animatorSet.setDuration(240).setInterpolator(
				new DecelerateInterpolator());
		animatorSet.addListener(new AnimationOutListener(this));
		animatorSet.start();
	}

}
