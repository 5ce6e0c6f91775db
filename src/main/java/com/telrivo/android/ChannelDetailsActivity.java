/*
 * Shows one channel's page: a collapsing header with the channel's details, two tabbed pages of
 * the same channel in different orders, and a grid of series. onCreate sets the theme and a
 * translucent status bar, reads "channel_id" from the intent, builds the views and the pager, then
 * requests the channel details. The listener and callback classes are each handed this activity,
 * so they can reach its package-visible fields and methods. Paging counters, the seriesLoading
 * flag, statusBarAlpha and channelDetails are the state shared between those helpers and this
 * class.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.fragment.ChannelDetailsFragment;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.telrivo.android.systembar.SystemBarTint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.adapter.SeriesListAdapter;
import com.sky.manhua.entity.ChannelDetailsEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SeriesList;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the back, contribute and series-retry views, and serves itself as the
 * activity context through getActivityContext.
 */
public class ChannelDetailsActivity extends FragmentActivity implements
		View.OnClickListener, ActivityContextProvider {
	private FrameLayout headerMainLayout;
	private RelativeLayout headerLayout;

	private PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;

	TextView contributeText;
	RelativeLayout seriesListLayout;

	private RelativeLayout headerContainer;

	ImageView headerBgImage;

	TextView backText;
	TextView titleText;
	TextView subscribeText;

	private CheckBox wordOrdersCheckBox;
	TextView shenzuoText;
	private TextView describeText;
	ImageView otherImage;
	View headerTopShadow, headerTopBg;

	ProgressBar loadBar;
	private GridView seriesGridView;
	RelativeLayout loadFailSeriesLayout;
	private Button loadFailSeriesButton;
	ArrayList<SeriesList> seriesList;
	SeriesListAdapter seriesAdapter;

	AppBarLayout appBarLayout;

	/**
	 * Holds the tab pages in tab order. The adapter's getItem indexes straight into it, so index 0
	 * is the default-order page titled "最新" and index 1 is the "score" page.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ChannelPagerAdapter pagerAdapter;
	ChannelDetailsEntity channelDetails;

	public List<SuperArticle> mInfos;
	/**
	 * The initial value is overwritten in onCreate before initViews runs. That order matters
	 * because initViews passes channelId into SeriesListAdapter.
	 */
	int channelId = 4059;
	private String defaultChannelName = "示例频道";
	/**
	 * page counts channel-detail pages and is reset to 1 on a refresh. seriesPage counts
	 * series-list pages. Both start at 1.
	 */
	int page = 1, seriesPage = 1;
	private int pageSize = 20;
	boolean isFirstLoad = true;

	private Toolbar toolbar;
	SystemBarTint statusBarHelper;
	/**
	 * Remembers the tint alpha so onConfigurationChanged can restore it on returning to portrait.
	 * It starts at 0, matching the fully transparent bar that initViews sets.
	 */
	float statusBarAlpha = 0;

	/**
	 * Images are cached on disk but not in memory. RGB_565 takes 2 bytes per pixel instead of the
	 * 4 of ARGB_8888, and a failed load falls back to the default channel drawable.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageOnFail(R.drawable.channel_details_default).build();

	int scrollOffset = 0;
	boolean seriesLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent flag and the theme are both applied before setContentView, so the
		// inflated layout picks up the theme and can draw under the status bar.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (AppUtils.isNightMode()) {
			this.setTheme(R.style.NightTheme);
			statusBarHelper = AppUtils.setSystemBarTint(
					ChannelDetailsActivity.this, R.color.night_tab_bg);
		} else {
			this.setTheme(R.style.DayTheme);
			statusBarHelper = AppUtils.setSystemBarTint(
					ChannelDetailsActivity.this, R.color.day_tab_bg);
		}
		setContentView(R.layout.activity_channel_details);

		// Needs the launching intent to carry extras. Bundle.getInt yields 0 when the "channel_id"
		// key is absent.
		channelId = getIntent().getExtras().getInt("channel_id");

		initViews();

		// Must follow initViews, which looks up viewPager and tabStrip.
		setupViewPager();

		loadChannelDetails(true);
	}

	private void initViews() {

		headerMainLayout = (FrameLayout) findViewById(R.id.header_main);
		headerLayout = (RelativeLayout) findViewById(R.id.header);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerMainLayout
				.getLayoutParams();
		FrameLayout.LayoutParams headerParam = (FrameLayout.LayoutParams) headerLayout
				.getLayoutParams();
		// From KitKat on, the header keeps its full 200dp height and 70dp top margin. Earlier
		// versions subtract the status-bar height from both, so a 50px bar gives a height of
		// dip2px(200) - 50.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			params.height = AppUtils.dip2px(200);
			headerParam.setMargins(0, AppUtils.dip2px(70), 0, 0);
		} else {
			params.height = AppUtils.dip2px(200)
					- AppUtils.getStatusBarHeight(this);
			headerParam.setMargins(0,
					AppUtils.dip2px(70) - AppUtils.getStatusBarHeight(this), 0,
					0);
		}
		headerMainLayout.setLayoutParams(params);
		headerLayout.setLayoutParams(headerParam);
		headerTopShadow = findViewById(R.id.header_top_shadow);
		headerTopBg = findViewById(R.id.header_top_bg);

		headerContainer = (RelativeLayout) findViewById(R.id.header_ll);// 头部布局容器
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tbl_home);

		contributeText = (TextView) findViewById(R.id.tougao_tv);
		contributeText.setOnClickListener(this);

		seriesListLayout = (RelativeLayout) findViewById(R.id.series_list_rl);
		loadFailSeriesLayout = (RelativeLayout) findViewById(R.id.load_fail_series);
		loadFailSeriesButton = (Button) findViewById(R.id.load_fail_btn_series);
		loadFailSeriesButton.setOnClickListener(this);

		headerBgImage = (ImageView) findViewById(R.id.header_bg);// 背景图

		backText = (TextView) findViewById(R.id.tv_back);
		backText.setTypeface(ApplicationContext.mIconfont);
		titleText = (TextView) findViewById(R.id.tv_channel_title);

		subscribeText = (TextView) findViewById(R.id.tv_subscribe);//订阅
		wordOrdersCheckBox = (CheckBox) findViewById(R.id.tv_word_orders);
		shenzuoText = (TextView) findViewById(R.id.tv_shenzuo);//神作
		describeText = (TextView) findViewById(R.id.tv_describe);//描述
		otherImage = (ImageView) findViewById(R.id.cv_other_img);

		backText.setOnClickListener(this);

		loadBar = (ProgressBar) findViewById(R.id.load_bar);
		seriesGridView = (GridView) findViewById(R.id.series_list_info_gv);

		seriesList = new ArrayList<SeriesList>();
		seriesAdapter = new SeriesListAdapter(seriesList,
				ChannelDetailsActivity.this, channelId);
		seriesGridView.setAdapter(seriesAdapter);
		// The grid's scroll listener gets this activity, so it can read and advance seriesPage and
		// call loadSeriesList.
		seriesGridView.setOnScrollListener(new SeriesScrollListener(this));

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		// On KitKat and later, the toolbar is pushed down by the status-bar height so it sits
		// below the translucent bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) toolbar
					.getLayoutParams();
			toolbarParams
					.setMargins(0, AppUtils.getStatusBarHeight(this), 0, 0);
			toolbar.setLayoutParams(toolbarParams);
		}

		viewPager = (ViewPager) findViewById(R.id.vp_home);

		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));

		// 顶部状态栏初始完全透明
		statusBarHelper.setStatusBarAlpha(0);

		appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);

		// AppBarLayout reports offsets from 0 when fully expanded down to negative values as it
		// collapses, so the range is negative. For example, 400px header - 50px bar - 112px
		// toolbar gives -(238), that is -238. Both branches compute the same formula.
		float maxRange;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			maxRange = -(AppUtils.dip2px(200)
					- AppUtils.getStatusBarHeight(this) - ChannelDetailsActivity.this
					.getResources()
					.getDimensionPixelSize(R.dimen.home_toolbar_height));
		} else {
			maxRange = -(AppUtils.dip2px(200)
					- AppUtils.getStatusBarHeight(this) - ChannelDetailsActivity.this
					.getResources()
					.getDimensionPixelSize(R.dimen.home_toolbar_height));
		}

		appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this,
				maxRange));
	}

	/**
	 * Without network it only shows a toast, leaving page untouched. A refresh resets page to 1,
	 * while a non-refresh load reuses the current page. The refresh flag travels to the callback.
	 */
	private void loadChannelDetails(boolean refresh) {
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showNoNetToast();
		} else {
			if (refresh) {
				page = 1;
			}
			HttpUtils.doGet(
					MUrl.getChannelDetailsUrl(page, pageSize, channelId, null),
					new ChannelDetailsCallback(this, refresh));
		}
	}

	/**
	 * Landscape hides the tint by setting alpha 0, and portrait restores the stored
	 * statusBarAlpha. Any other orientation value leaves the bar as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			statusBarHelper.setStatusBarAlpha(0);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			statusBarHelper.setStatusBarAlpha(statusBarAlpha);
		}
	}

	/**
	 * 处理返回键的问题
	 */
	@Override
	public void onBackPressed() {
		// When the video player handles the back press itself, the activity stays open.
		if (JCVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	/**
	 * 绑定频道信息数据到控件
	 */
	final void bindChannelDetails() {
		// -1 is MATCH_PARENT for both dimensions. The 200dp top margin places the series list
		// below the header.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
				-1);
		params.topMargin = AppUtils.dip2px(200);
		seriesListLayout.setLayoutParams(params);

		// Hides the contribute entry for a private channel unless a signed-in user's uid matches
		// the channel's user_id. Nothing here makes it visible again. If open_degree were null,
		// equals would throw.
		if (channelDetails.channelDetailsHeader.open_degree.equals("private")
				&& (ApplicationContext.user == null || channelDetails.channelDetailsHeader.user_id != ApplicationContext.user
						.getUid()))
			contributeText.setVisibility(View.GONE);

		titleText.setText(channelDetails.channelDetailsHeader.name);
		describeText.setText(channelDetails.channelDetailsHeader.description);

		if (channelDetails.channelDetailsHeader.watched) {
			subscribeText
					.setBackgroundResource(R.drawable.channel_cancelsubscribe);
		} else {
			subscribeText.setBackgroundResource(R.drawable.channel_subscribe);
		}

		setCountText(shenzuoText);

		// The header icon loads asynchronously, and the outcome is delivered to
		// HeaderImageLoadListener.
		ImageLoader.getInstance().loadImage(
				channelDetails.channelDetailsHeader.icon, imageOptions,
				new HeaderImageLoadListener(this));

		// These listeners are attached only once details arrive, and each bind replaces the ones
		// set before.
		wordOrdersCheckBox.setOnTouchListener(new WordOrdersTouchListener(this));
		wordOrdersCheckBox
				.setOnCheckedChangeListener(new WordOrdersCheckListener(this));
		subscribeText.setOnTouchListener(new SubscribeTouchListener(this));
		subscribeText.setOnClickListener(new SubscribeClickListener(this));
	}

	/**
	 * 设置AppBarLayout是否可拖拽滑动
	 */
	final void setAppBarDragEnabled(boolean enabled) {
		// Each call installs a fresh AppBarLayout.Behavior whose drag callback carries the enabled
		// flag. If the bar has no layout params yet, nothing changes.
		if (appBarLayout.getLayoutParams() != null) {
			CoordinatorLayout.LayoutParams headerBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout
					.getLayoutParams();
			AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
			behavior.setDragCallback(new AppBarDragCallback(this, enabled));
			headerBarLayoutParams.setBehavior(behavior);
		}
	}

	/**
	 * seriesLoading keeps paging loads from overlapping; only non-refresh loads set it. A refresh
	 * asks for page 1. Without network the spinner is hidden and the retry layout is shown instead,
	 * and a page the scroll listener counted on is asked for again on the next scroll.
	 */
	final void loadSeriesList(boolean refresh) {
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showNoNetToast();
			loadBar.setVisibility(View.GONE);
			loadFailSeriesLayout.setVisibility(View.VISIBLE);
			if (!refresh) seriesPage--;
		} else if (!seriesLoading) {
			if (!refresh) {
				seriesLoading = true;
			}
			// A refresh requests page 1 without resetting seriesPage itself.
			HttpUtils.doGet(MUrl.getSeriesListUrl(channelId, refresh ? 1 : seriesPage),
					new SeriesListCallback(this, refresh));
		}
	}

	/**
	 * Reads the stored last-read number for this series, where -1 means none was saved and all
	 * flags stay as they are. Otherwise it marks only the entries whose no matches. For example, a
	 * stored 7 sets is_last_look true on no 7 and false on every other entry.
	 */
	public void refreshReaded(int seriesId) {
		int historyId = ApplicationContext.sharepre.getInt(
				"series_red_history_" + seriesId, -1);
		if (historyId != -1) {
			for (SeriesList series : seriesList) {
				if (series.no != historyId) {
					series.is_last_look = false;
				} else {
					series.is_last_look = true;
				}
			}
		}
	}

	/**
	 * 设置订阅数和神作数
	 */
	private void setCountText(TextView textView) {
		// Builds text such as "12 订阅 | 5 神作" and styles only the two numbers: night mode uses
		// style1, day mode uses style2. With followerCount "12" the first span covers 0 to 2. "12
		// 订阅 | " is 8 characters, so the second span runs from 8 to 9.
		String followerCount = AppUtils
				.formatInt(channelDetails.channelDetailsHeader.follower_count);
		String godCount = AppUtils
				.formatInt(channelDetails.channelDetailsHeader.god_count);
		SpannableString s = new SpannableString(followerCount + " 订阅 | "
				+ godCount + " 神作");
		if (AppUtils.isNightMode()) {
			s.setSpan(
					new TextAppearanceSpan(getActivityContext(), R.style.style1),
					0, String.valueOf(followerCount).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = String.valueOf(followerCount + " 订阅 | ").length();
			int end = String
					.valueOf(followerCount + " 订阅 | " + godCount.toString())
					.length();

			s.setSpan(new TextAppearanceSpan(getActivityContext(),
					R.style.style1), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			s.setSpan(
					new TextAppearanceSpan(getActivityContext(), R.style.style2),
					0, String.valueOf(followerCount).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = String.valueOf(followerCount + " 订阅 | ").length();
			int end = String
					.valueOf(followerCount + " 订阅 | " + godCount.toString())
					.length();

			s.setSpan(new TextAppearanceSpan(getActivityContext(),
					R.style.style2), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		textView.setText(s, TextView.BufferType.SPANNABLE);
	}

	/**
	 * 发送订阅广播
	 */
	final void sendSubscribeBroadcast() {
		// Sends a broadcast with only the action and no extras, so any registered receiver for
		// that action gets it.
		Intent broadCast = new Intent();
		broadCast.setAction("action_subscribe_channel");
		sendBroadcast(broadCast);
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
		// Stops all playback whenever the activity leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	/** 分享回调 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results must be forwarded so the share API can complete its flow.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}

	@Override
	public Activity getActivityContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		// The two retry buttons always refresh: load_fail_btn reloads channel details from page 1,
		// and load_fail_btn_series reloads series page 1.
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.tougao_tv:
			openContribute();
			break;
		case R.id.load_fail_btn:
			loadChannelDetails(true);
			break;
		case R.id.load_fail_btn_series:
			loadSeriesList(true);
			break;
		}
	}

	/**
	 * 打开投稿页面
	 */
	private void openContribute() {
		// Without a signed-in user the login screen opens instead. Otherwise nothing opens until
		// channelDetails is loaded, because its id and name are read.
		Intent intent = null;
		if (null == ApplicationContext.user) {
			intent = new Intent(ChannelDetailsActivity.this, LoginActivity.class);
		} else if (channelDetails == null) {
			return;
		} else {
			intent = new Intent(ChannelDetailsActivity.this, TouGaoActivity.class);
			intent.putExtra("channel_id", channelDetails.channelDetailsHeader.id);
			intent.putExtra("channel_name", channelDetails.channelDetailsHeader.name);
		}
		startActivity(intent);
	}

	/**
	 * POSITION_NONE makes notifyDataSetChanged recreate every page. Exceptions from restoring,
	 * saving and setting the primary item are printed and swallowed. saveState falls back to an
	 * empty Bundle, so it still returns a state object.
	 */
	private class ChannelPagerAdapter extends FragmentStatePagerAdapter {

		public ChannelPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			try {
				super.restoreState(state, loader);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public Parcelable saveState() {
			Parcelable state;
			try {
				state = super.saveState();
			} catch (Exception e) {
				e.printStackTrace();
				state = new Bundle();
			}
			return state;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			try {
				super.setPrimaryItem(container, position, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			// Reports 0 pages when the list is null.
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Any position other than 0 is titled "最热".
			return position == 0 ? "最新" : "最热";
		}
	}

	/**
	 * Both fragments get the same channel id and differ only in "order": "" for the first tab and
	 * "score" for the second.
	 */
	void setupViewPager() {
		Bundle args = new Bundle();
		args.putInt("channel_id", channelId);
		args.putString("order", "");
		Fragment newFragment = new ChannelDetailsFragment();
		newFragment.setArguments(args);
		fragments.add(newFragment);

		Bundle scoreArgs = new Bundle();
		scoreArgs.putInt("channel_id", channelId);
		scoreArgs.putString("order", "score");
		Fragment scoreFragment = new ChannelDetailsFragment();
		scoreFragment.setArguments(scoreArgs);
		fragments.add(scoreFragment);

		pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		final int tabPadding = AppUtils.dip2px(90);

		if (AppUtils.isNightMode()) {
			tabStrip.setBackgroundColor(getResources().getColor(
					R.color.night_tab_bg));
			tabStrip.setTextColor(getResources().getColor(R.color.gray));
			tabStrip.setSelectedTextColor(getResources().getColor(
					R.color.night_toplayout_right_color));
			tabStrip.setIndicatorColorResource(R.color.night_toplayout_right_color);
		} else {
			tabStrip.setBackgroundColor(getResources().getColor(
					R.color.day_tab_bg));
			tabStrip.setTextColor(getResources().getColor(R.color.gray6));
			tabStrip.setSelectedTextColor(getResources().getColor(R.color.black));
			tabStrip.setIndicatorColorResource(R.color.day_task_item_btn_color_normal);
		}

		tabStrip.setTypeface(null, Typeface.NORMAL);
		tabStrip.setSelectedTypeface(null, Typeface.BOLD);

		tabStrip.setIndicatorHeight(AppUtils.dip2px(4));
		// Uses half the display width per tab, because shouldExpand splits two tabs evenly. With
		// dWidth 1080 and tabPadding 270 this gives (540 - 270) / 2 = 135.
		tabStrip.setIndicatorPadding(((ApplicationContext.dWidth / 2) - tabPadding) / 2);
		tabStrip.setIndicatorRadius(AppUtils.dip2px(2), AppUtils.dip2px(2));
		tabStrip.setUnderlineHeight(0);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setShouldExpand(true);
		tabStrip.setViewPager(viewPager);
		viewPager.setPageTransformer(false, new ChannelDetailsPageTransformer(this));
		viewPager.addOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Switching tabs stops every video. The scroll callbacks do nothing.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			JCVideoPlayer.releaseAllVideos();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
