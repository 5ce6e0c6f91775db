/*
 * Hosts a two-tab feed screen with a slide-down panel for choosing how to publish a post. onCreate
 * applies the theme and status-bar padding, binds views, builds the fragment list and tab titles,
 * wires the pager, tab strip and click handlers, and registers a broadcast receiver. Tab changes
 * pause every fragment except the selected one and log an analytics event. The publish panel opens
 * a posting screen, or the login screen when no user is set. A result code of 1 from that screen
 * sends the pager back to the second tab and reloads that tab's fragment. The receiver and share
 * API are released in onDestroy.
 */
package com.telrivo.android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.telrivo.listener.PausableFragment;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.systembar.SystemBarTint;
import com.telrivo.android.fragment.MyGodProductionFragment;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.sky.manhua.adapter.SearchFragmentAdapter;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.StatisticsUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class NewInteractiveActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	@Bind(R.id.tbl_home)
	PagerSlidingTabStrip tblHome;

	@Bind(R.id.vp_home)
	ViewPager vpHome;

	@Bind(R.id.root_view)
	ViewGroup rootView;

	@Bind(R.id.mood_iv)
	ImageView tvTouGao;

	@Bind(R.id.tv_cancel)
	TextView tvCancel;

	@Bind(R.id.tv_camera)
	TextView tvCamera;

	@Bind(R.id.tv_words)
	TextView tvWords;

	@Bind(R.id.tv_album)
	TextView tvAlbum;

	@Bind(R.id.show_publish_rl)
	RelativeLayout show_publish_rl;

	@Bind(R.id.publish_rl)
	RelativeLayout publish_rl;


	@Bind(R.id.top_layout_shenzuo)
	RelativeLayout top_layout;


	/**
	 * Tab titles match fragments by index, so both lists must keep the same order and length.
	 */
	private ArrayList<String> tabTitles;
	private List<Fragment> fragments;
	private SearchFragmentAdapter pagerAdapter;
	private Activity hostActivity;
	/**
	 * Passed as the "type" extra to the posting screen, one value per publish option.
	 */
	public static final int WORDS = 1;
	public static final int CAMERA = 2;
	public static final int ALBUM = 3;
	/**
	 * Created in onCreate and read in onConfigurationChanged to change the status bar alpha.
	 */
	private SystemBarTint systemBarManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		systemBarManager = AppUtils.setSystemBarAppColor(this);
		AppUtils.changeSystemBarColor(systemBarManager, R.color.transparent);
		// The theme is set before setContentView so that the layout inflates with the day or night
		// styles.
		if (AppUtils.isNightMode()) {
			this.setTheme(R.style.NightTheme);
		} else {
			this.setTheme(R.style.DayTheme);
		}
		setContentView(R.layout.activity_new_interactive);
		// Pushes the three top bars down by the status bar height so their content sits below it;
		// this runs before ButterKnife.bind, so it looks the views up directly.
		if (AppUtils.canImm()) {
			findViewById(R.id.top_layout_shenzuo).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
			findViewById(R.id.publish_rl).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
			findViewById(R.id.tbl_home_rl).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		// Binding must come before initViews, which dereferences the bound fields; initFragments
		// must also come first, because the adapter reads fragments and tabTitles.
		ButterKnife.bind(this);
		initFragments();
		initViews();
		registerActionReceiver();
	}

	private void showFirstStartTip() {
		// A missing key reads as true, so the tip screen opens until the stored flag is set to
		// false.
		if (ApplicationContext.sharepre.getBoolean("first_start_new_interactive_tip1", true)) {
			Intent intent = new Intent(NewInteractiveActivity.this, MengCengActivity.class);
			intent.putExtra("from", "new_interactive");
			startActivity(intent);
		}
	}

	private void registerActionReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_theme_changed_next");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// All three actions are registered, but onReceive acts only on the theme change.
		intentFilter.addAction("bottom_meng_view_home");
		registerReceiver(actionReceiver, intentFilter);
	}

	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Re-apply the tab and button colors when the day/night theme switches
			if ("action_theme_changed_next".equals(action)) {
				updateThemeColors();
			}
		}
	};

	private void unregisterActionReceiver() {
		unregisterReceiver(actionReceiver);
	}

	/**
	 * Index 1 is the "allmoods" fragment.
	 */
	public void viewPagejump() {
		vpHome.setCurrentItem(1);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape makes the status bar tint fully transparent and portrait makes it opaque; any
		// other orientation leaves it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			systemBarManager.setStatusBarAlpha(0.0f);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			systemBarManager.setStatusBarAlpha(1f);
		}
	}

	/**
	 * Order matters: index 0 is "friendmoods" and index 1 is "allmoods", and onActivityResult
	 * casts index 1 to MyGodProductionFragment.
	 */
	private void initFragments() {
		fragments = new ArrayList<>();
		MyGodProductionFragment fragment2 = MyGodProductionFragment.newInstance("friendmoods");
		MyGodProductionFragment fragment4 = MyGodProductionFragment.newInstance("allmoods");
		fragments.add(fragment2);
		fragments.add(fragment4);

		tabTitles = new ArrayList<>();
		tabTitles.add("关注");
		tabTitles.add("暴友圈");
	}


	private void initViews() {
		hostActivity = this;
		tvTouGao.setVisibility(View.VISIBLE);

		tvTouGao.setOnClickListener(this);
		tvCamera.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvAlbum.setOnClickListener(this);
		tvWords.setOnClickListener(this);
		show_publish_rl.setOnClickListener(this);
		// The adapter receives the same list instances, so fragments.get(i) is the page shown at
		// position i.
		pagerAdapter = new SearchFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
		vpHome.setAdapter(pagerAdapter);
		// Same color choices as updateThemeColors, except that here the night indicator uses
		// app_night_color.
		if (AppUtils.isNightMode()) {
			tblHome.setBackgroundColor(getResources()
					.getColor(R.color.night_tab_bg));
			tblHome.setTextColor(getResources()
					.getColor(R.color.gray));
			tblHome.setSelectedTextColor(getResources()
					.getColor(R.color.night_toplayout_right_color));
			tblHome.setIndicatorColorResource(R.color.app_night_color);
			top_layout.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
			tvTouGao.setImageResource(R.drawable.interaction_btn_send_night);
			tvCancel.setBackgroundResource(R.drawable.btn_close_intertractive_night);

		} else {
			tvTouGao.setImageResource(R.drawable.interaction_btn_send);
			tvCancel.setBackgroundResource(R.drawable.btn_close_intertractive);
			tblHome.setBackgroundColor(getResources()
					.getColor(R.color.app_color));
			tblHome.setTextColor(getResources()
					.getColor(R.color.gray6));
			tblHome.setSelectedTextColor(getResources()
					.getColor(R.color.black));
			tblHome.setIndicatorColorResource(R.color.black);
			top_layout.setBackgroundColor(getResources().getColor(R.color.app_color));

		}
		tblHome.setTypeface(null, Typeface.NORMAL);
		tblHome.setSelectedTypeface(null, Typeface.BOLD);
		tblHome.setIndicatorHeight(AppUtils.dip2px(4.0f));
		tblHome.setIndicatorRadius(AppUtils.dip2px(2.0f), AppUtils.dip2px(2.0f));
		tblHome.setIndicatorPadding(AppUtils.dip2px(16.0f));
		tblHome.setUnderlineHeight(0);
		tblHome.setDividerColor(Color.TRANSPARENT);
		tblHome.setTabPaddingLeftRight(AppUtils.dip2px(this, 0.0f));
		tblHome.setShouldExpand(true);
		tblHome.setViewPager(vpHome);
		// The listener is added before setCurrentItem below, so the initial selection can reach
		// onPageSelected.
		vpHome.addOnPageChangeListener(this);

		// Park the publish panel above the visible area until it is shown
		publish_rl.setY(-(publish_rl.getHeight() + AppUtils.getStatusBarHeight(hostActivity)));
		// The listener has no case in onClick; it makes the panel itself consume taps so they do
		// not fall through to the overlay behind it, which would close the panel.
		publish_rl.setOnClickListener(this);
		vpHome.setCurrentItem(1);
	}

	final void updateThemeColors() {
		if (AppUtils.isNightMode()) {
			tblHome.setBackgroundColor(getResources()
					.getColor(R.color.night_tab_bg));
			tblHome.setTextColor(getResources()
					.getColor(R.color.gray));
			tblHome.setSelectedTextColor(getResources()
					.getColor(R.color.night_toplayout_right_color));
			tblHome.setIndicatorColorResource(R.color.night_toplayout_right_color);
			top_layout.setBackgroundColor(getResources().getColor(R.color.night_tab_bg));
			tvTouGao.setImageResource(R.drawable.interaction_btn_send_night);
			tvCancel.setBackgroundResource(R.drawable.btn_close_intertractive_night);

		} else {
			tvTouGao.setImageResource(R.drawable.interaction_btn_send);
			tvCancel.setBackgroundResource(R.drawable.btn_close_intertractive);
			tblHome.setBackgroundColor(getResources()
					.getColor(R.color.app_color));
			tblHome.setTextColor(getResources()
					.getColor(R.color.gray6));
			tblHome.setSelectedTextColor(getResources()
					.getColor(R.color.black));
			tblHome.setIndicatorColorResource(R.color.black);
			top_layout.setBackgroundColor(getResources().getColor(R.color.app_color));

		}
	}

	/**
	 * Each publish option logs an event, opens the posting flow and then closes the panel. Cancel
	 * and a tap on the overlay only close it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mood_iv:
				StatisticsUtil.interactivePageEvent("互动页-发布动态按钮");
				showPublishPanel();
				break;
			case R.id.tv_cancel:
				hidePublishPanel();
				break;
			case R.id.tv_words:
				StatisticsUtil.interactivePageEvent("互动页-发动态按钮-点击文字");
				openPublishPage(WORDS);
				hidePublishPanel();
				break;
			case R.id.tv_camera:

				StatisticsUtil.interactivePageEvent("互动页-发动态按钮-点击相机");
				openPublishPage(CAMERA);
				hidePublishPanel();
				break;
			case R.id.tv_album:
				StatisticsUtil.interactivePageEvent("互动页-发动态按钮-点击相册");
				openPublishPage(ALBUM);
				hidePublishPanel();
				break;
			case R.id.show_publish_rl:
				hidePublishPanel();
				break;

		}
	}

	/**
	 * Both views are made visible before the animation starts. The panel slides from above the
	 * screen to y = 0 while the overlay fades in, and both take 500 ms.
	 */
	private void showPublishPanel() {
		AnimatorSet set = new AnimatorSet();
		publish_rl.setVisibility(View.VISIBLE);
		show_publish_rl.setVisibility(View.VISIBLE);

		ObjectAnimator move = ObjectAnimator.ofFloat(publish_rl, View.Y, -(publish_rl.getHeight() + AppUtils.getStatusBarHeight(hostActivity)), 0);
		ObjectAnimator fade = ObjectAnimator.ofFloat(show_publish_rl, View.ALPHA, 0f, 1f);
		set.play(move).with(fade);
		set.setDuration(500);
		set.start();
		// The show path and the hide path send this same action.
		hostActivity.sendBroadcast(new Intent("bottom_meng_view_interactive"));

	}

	/**
	 * Reverses showPublishPanel. Both views stay visible during the slide and fade, and are set to
	 * GONE only when the set ends.
	 */
	final void hidePublishPanel() {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator move = ObjectAnimator.ofFloat(publish_rl, View.Y, 0, -(publish_rl.getHeight() + AppUtils.getStatusBarHeight(hostActivity)));
		ObjectAnimator fade = ObjectAnimator.ofFloat(show_publish_rl, View.ALPHA, 1f, 0f);
		set.play(move).with(fade);
		set.setDuration(500);
		set.start();
		hostActivity.sendBroadcast(new Intent("bottom_meng_view_interactive"));
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Setting GONE here, and not when the animation starts, keeps the panel visible
				// while it slides away.
				publish_rl.setVisibility(View.GONE);
				show_publish_rl.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
	}

	/**
	 * With no user set, the login screen opens and the chosen type is not carried along. Otherwise
	 * the type goes to the posting screen with request code 0, and its result comes back to
	 * onActivityResult.
	 */
	private void openPublishPage(int type) {
		if (ApplicationContext.user == null) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			Intent intent = new Intent(this, TouGaoActivity.class);
			intent.putExtra("from", "NewInteractiveActivity");
			intent.putExtra("type", type);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onPause() {
		// Fragments are paused before the superclass onPause, then analytics is paused and all
		// players are released.
		pauseFragments();
		super.onPause();
		MobclickAgent.onPause(this);
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onBackPressed() {
		// The activity's normal back handling runs only when the player returns false from
		// backPress.
		if (!JCVideoPlayer.backPress()) {
			super.onBackPressed();
		}
	}

	/**
	 * Any exception thrown by a fragment's pause is swallowed, so onPause always goes on to call
	 * super.
	 */
	private void pauseFragments() {
		try {
			for (int i = 0; i < fragments.size(); i++) {
				if (fragments.get(i) instanceof PausableFragment) {
					((PausableFragment) fragments.get(i)).onNeedPause();
				}
			}
		} catch (Exception e) {
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// All videos stop on every page change. Then every fragment except the selected one is
		// paused and marked unselected, and the selected one is resumed and marked selected.
		JCVideoPlayer.releaseAllVideos();
		for (int i = 0; i < fragments.size(); i++) {
			if (i != position) {
				if (fragments.get(i) instanceof PausableFragment) {
					((PausableFragment) fragments.get(i)).onNeedPause();
					((PausableFragment) fragments.get(i)).setIsSelect(false);
				}
			} else {
				if (fragments.get(i) instanceof PausableFragment) {
					((PausableFragment) fragments.get(i)).onNeedResume();
					((PausableFragment) fragments.get(i)).setIsSelect(true);
				}
			}
		}

		// Only positions 0 and 1 log events, which matches the two tabs built in initFragments.
		if (position == 0) {
			StatisticsUtil.interactivePageEvent("互动页-关注页");
		} else if (position == 1) {
			StatisticsUtil.interactivePageEvent("互动页-暴友圈");
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}


	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to the share API before this screen's own handling.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the posting screen shows the second tab and asks its fragment to
		// reload; the cast relies on the order set in initFragments.
		if (resultCode == 1) {
			vpHome.setCurrentItem(1);
			((MyGodProductionFragment) fragments.get(1)).loadRank(true, false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
		// Pairs with registerActionReceiver in onCreate.
		unregisterActionReceiver();
	}
}
