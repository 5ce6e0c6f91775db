/*
 * Shows a ranking screen whose content comes from a URL chosen by the intent extras, loaded once
 * in onCreate through DingApi. The loaded data is then shown either as one RankingFragment or as a
 * row of tabs, each backed by its own RankingFragment in an OfflineViewPager. setupSingleFragment
 * and setupTabs build the pages from the fields entity and categoryTags, which must be filled
 * before either is called. onPageSelected keeps tab colours, the sliding pointer, the shared title
 * animation and each fragment's pause and selection state in step with the visible page.
 * dispatchTouchEvent routes touches by screen region, and a maker label opens one of several maker
 * screens, deferring two of them until a login result arrives in onActivityResult.
 */
package com.telrivo.android.find;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ADWebActivity;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.WebMakerActivity;
import com.telrivo.android.anim.TouchListener;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.customview.HorizontalListView;
import com.telrivo.android.customview.OfflineViewPager;
import com.telrivo.android.fragment.RankingFragment;
import com.telrivo.android.util.StatusBarUtil;
import com.ixtedex.MakerState;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.ixtedex.bzt.RenroMexActivity;
import com.ixtedex.chat.ChatMakerActivity;
import com.ixtedex.face.ValreNexActivity;
import com.ixtedex.naocan.NaocanMubanActivity;
import com.ixtedex.photos.PhotosSelectActivity;
import com.ixtedex.tocao.TocaoMakerActivity;
import com.ixtedex.video.ChooseVideoActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sky.manhua.adapter.BaseFragmentAdapter;
import com.sky.manhua.adapter.CommonArticleAdapter;
import com.sky.manhua.entity.CategoryTagItem;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.RankingEntity;
import com.sky.manhua.entity.ScrollTags;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DingApi;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜Activity
 */
public class RankingFragmentActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Pages of the pager in tab order; the adapter, onPageSelected, the lifecycle pauses and the
	 * touch routing all index into this one list, so its order must match tabViews.
	 */
	List<RankingFragment> fragments;

	private ListView listView;
	private HorizontalListView horizontalList;
	/**
	 * True while the touched list row holds a ScrollTags item; recomputed on every routed touch in
	 * dispatchTouchEvent.
	 */
	private boolean scrollTagActive;

	OfflineViewPager viewPager;
	private BaseFragmentAdapter fragmentAdapter;

	private LinearLayout mulTitleContent;
	private TextView manageTv;
	private TextView finishTv;
	private View addNotesBtn;
	private View myLine;
	private View backButton;
	RelativeLayout makerBtnLayout;// 点击进入做图
	private View pointerContainer;
	private LinearLayout topTextContainer;
	private RelativeLayout topContent;
	private LinearLayout lineContainerTop;
	private View loadingLayout;
	private View rankingLoadFail;
	View cacheTip;

	/**
	 * Pointer translation reached by the last page change, used as the start value of the next
	 * slide animation so it continues from where it stopped.
	 */
	private int lastPointerX;

	/**
	 * The current load; loadRankingData cancels it before a retry starts a new one.
	 */
	private DingApi.LoadTask rankingTask;
	private String title;
	TextView titleTv;
	private TextView secondTitleTv;

	private View setBtn;
	private RelativeLayout messageBtn;

	/**
	 * Request code passed to the login flow; onActivityResult matches it to resume the maker
	 * screen stored in pendingActivity.
	 */
	private static final int REQUEST_CODE_LOGIN = 911;
	/**
	 * Maker screen waiting for login; set only in cases 1 and 5 of openMakerActivity and cleared
	 * after every activity result.
	 */
	private Class pendingActivity;

	// 友盟分享
	private UMSocialService shareService = UMServiceFactory
			.getUMSocialService("telrivo",
					RequestType.SOCIAL);

	/**
	 * 打开该Activity的类型
	 */
	public static final int FROM_GROUP_CLICK = 910106;
	/**
	 * The FROM_ values select the URL builder in buildUrl: group and discovery use the
	 * ranked-order URL, tag uses the tag article URL; discovery also makes going back clear
	 * MakerState's recent data.
	 */
	public static final int FROM_TAG_CLICK = 910220;
	public static final int FROM_DISCOVERY_CLICK = 920712;

	private static final String unusedTag = null;

	/**
	 * Stays 0 when the intent lacks the extra; 0 matches no case in buildUrl, so the activity then
	 * finishes without loading.
	 */
	int urlType = 0;// 加载数据的url类型
	String urlId;

	/**
	 * Loaded ranking data; put into the selected fragment's arguments and read by the maker label,
	 * which does nothing while it is null.
	 */
	RankingEntity entity;

	/**
	 * These empty-string defaults are replaced in onCreate by getStringExtra, which yields null
	 * for absent extras, so callers of the getters may see null.
	 */
	private String classTypeFrom = "";
	private String classFromDetail = "";
	private String classType = "";

	public int getUrlType() {
		return urlType;
	}

	public String getClassTypeFrom() {
		return classTypeFrom;
	}

	public String getClassType() {
		return classType;
	}

	public String getClassFromDetail() {
		return classFromDetail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		// 获取要加载数据的url
		try {
			// Any exception while reading extras closes the screen before any view is set up.
			urlId = getIntent().getStringExtra("urlId");
			urlType = getIntent().getIntExtra("urlType", 0);
			classTypeFrom = getIntent().getStringExtra("mClassTypeFrom");
			classFromDetail = getIntent().getStringExtra("mClassFromDetail");
			classType = getIntent().getStringExtra("mClassType");
			title = getIntent().getStringExtra("name");
		} catch (Exception e) {
			finish();
			return;
		}

		// Created before initViews and loading because the lifecycle and page-change code iterate
		// it.
		fragments = new ArrayList<RankingFragment>();
		initViews();
		// Loading runs after initViews because it toggles the loading, failure and cache-tip views
		// found there.
		loadRankingData();
		applyStatusBarPadding();// 状态栏沉浸处理
	}

	@Override
	protected boolean enableImmersive() {
		return true;
	}

	/**
	 * Pads the first child of the layout's root view by the status bar height so content starts
	 * below the bar; the height comes from StatusBarUtil on the isMeiZuOS branch and from
	 * AppUtils.initSystemBar otherwise. Nothing changes when AppUtils.canImm() is false, and any
	 * exception, such as an unexpected view tree, is only logged.
	 */
	private void applyStatusBarPadding() {
		try {
			if (AppUtils.canImm()) {
				int top = 0;
				// 魅族统一使用透明色
				if (AppUtils.isMeiZuOS()) {
					StatusBarUtil.setMeiImmersedWindow(getWindow(), true);
					top = StatusBarUtil.getStatusBarHeight(this);
				} else {
					top = AppUtils.initSystemBar(this);
				}
				ViewGroup vg = (ViewGroup) ((ViewGroup) getWindow()
						.getDecorView().findViewById(android.R.id.content))
						.getChildAt(0);
				View vv = vg.getChildAt(0);
				vv.setPadding(0, top, 0, 0);
				vv.requestLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ==================================fragment生命周期============================================

	@Override
	protected void onPause() {
		// Fragments are told to pause before the activity itself pauses.
		pauseFragments();
		super.onPause();
	}

	/**
	 * Calls onNeedPause on each page; it runs from both onPause and onStop, and an exception ends
	 * the loop and is swallowed.
	 */
	private void pauseFragments() {
		try {
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).onNeedPause();
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		pauseFragments();
	}

	// ==================================加载数据============================================

	private void setLoadFailVisible(boolean visible) {
		// Shows or hides the failure view; the loading view is hidden either way, since loading
		// has ended.
		if (visible) {
			rankingLoadFail.setVisibility(View.VISIBLE);
		} else {
			rankingLoadFail.setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.GONE);
	}

	private void loadRankingData() {
		// Offline: no request is made; both status views are hidden and the cache tip shows
		// instead.
		if (!AppUtils.isNetworkAvailable(this)) {
			rankingLoadFail.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			showCacheTip();
		} else {
			if (rankingTask != null) {
				rankingTask.cancel(true);
			}
			rankingLoadFail.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			RankingLoadCallback callback = new RankingLoadCallback(this);
			// Loads the first page of 10 items with an empty order and type 0; for example a tag
			// click builds MUrl.getArticleFromTag("", "1", "10", urlId).
			String url = buildUrl("", "1", "10", urlId, 0);
			// An empty URL means urlType matched no case in buildUrl, so there is nothing to show
			// and the screen closes.
			if (TextUtils.isEmpty(url)) {
				finish();
			} else {
				rankingTask = new DingApi().loadRankingData(url, callback);
			}
		}
	}

	private void showCacheTip() {
		// Skipped while the tip is already on screen, so repeated offline attempts don't stack
		// timers; otherwise any earlier pending runnable is removed before the new one is posted
		// 3000 ms ahead.
		if (!cacheTip.isShown()) {
			cacheTip.setVisibility(View.VISIBLE);
			cacheTip.removeCallbacks(hideTipRunnable);
			cacheTip.postDelayed(hideTipRunnable, 3000);
		}
	}

	/**
	 * Chooses the URL builder by the field urlType, not by a parameter, and returns an empty
	 * string for any other value.
	 */
	private String buildUrl(String order, String pageIndex, String pageSize,
			String id, int type) {
		String url = "";
		switch (urlType) {
		case FROM_GROUP_CLICK:
			// 首次进入加载的数据,urlId就是groupId本身
			url = MUrl.getRankOrderedUrl(order, pageIndex, pageSize, id,
					type);
			break;
		case FROM_TAG_CLICK:
			// 首次进入加载的数据,urlId就是tagId本身
			url = MUrl.getArticleFromTag(order, pageIndex, pageSize, id);
			break;
		case FROM_DISCOVERY_CLICK:
			// 首次进入加载的数据
			url = MUrl.getRankOrderedUrl(order, pageIndex, pageSize, id,
					type);
			break;

		default:

			break;
		}
		return url;
	}

	/**
	 * Single-page mode: hides the tab header and gives one fragment the loaded entity plus urlId
	 * and urlType as arguments.
	 */
	final void setupSingleFragment() {
		topTextContainer.setVisibility(View.GONE);// 不显示top带颜色头部
		lineContainerTop.setVisibility(View.GONE);// 不显示top带颜色头部
		topContent.setVisibility(View.GONE);
		RankingFragment rankingFragment = new RankingFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("mEntity", entity);
		bundle.putString("urlId", urlId);
		bundle.putInt("urlType", urlType);
		rankingFragment.setArguments(bundle);
		fragments.add(rankingFragment);// 将fragment加入集合
		fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager());
		fragmentAdapter.setFragments(fragments);
		viewPager.setAdapter(fragmentAdapter);
	}

	private List<TextView> tabViews;
	List<CategoryTagItem> categoryTags;
	@SuppressWarnings({ "deprecation" })
	final void setupTabs() {
		// Tabs are built only for two or more categories; with none or one the method returns and
		// leaves the pager untouched.
		if (categoryTags == null || categoryTags.size() <= 1) {
			return;
		}
		topTextContainer.setVisibility(View.VISIBLE);// 显示top带颜色头部
		lineContainerTop.setVisibility(View.VISIBLE);// 显示top带颜色头部

		// Each tab gets width 0 and weight 1, so with a weight sum equal to the tab count every
		// tab takes an equal share of the row.
		topTextContainer.setWeightSum(categoryTags.size());
		tabViews = new ArrayList<TextView>();// tab指示器

		// One title animation is shared by all pages; onPageSelected re-attaches it to the page
		// that becomes visible.
		titleAnimation = new TouchListener(titleTv, secondTitleTv, topContent,
				this, true);
		titleAnimation.init(
				getResources().getDimension(R.dimen.height_title_rankingactivity),
				getResources().getDimension(R.dimen.text_size_second_tv));
		titleAnimation.setOverTitle(overTitleTv);

		for (int i = 0; i < categoryTags.size(); i++) {
			CategoryTagItem trank = categoryTags.get(i);
			TextView tabTv = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			tabTv.setLayoutParams(params);
			tabTv.setText(trank.getName() + "");
			tabTv.setTag(trank);
			if (AppUtils.isNightMode()) {
				tabTv.setBackgroundColor(Color.parseColor("#FAFAFA"));
			} else {
				tabTv.setBackgroundColor(Color.parseColor("#FAFAFA"));
			}
			// Stores the tab's index under a second tag key, alongside the CategoryTagItem stored
			// as the plain tag.
			tabTv.setTag(R.string.image_index, i);
			// 设置相关样式

			tabTv.setGravity(Gravity.CENTER);
			tabTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tabTv.setOnClickListener(new TabClickListener(this));
			int blackColor;
			int backColor;
			if (AppUtils.isNightMode()) {
				blackColor = getResources().getColor(
						R.color.night_item_title_color);
				backColor = getResources().getColor(
						R.color.night_top_second_bg_color);
			} else {
				blackColor = getResources().getColor(
						R.color.offlinedownload_text_color);
				backColor = getResources().getColor(
						R.color.recommend_item);
			}
			// These colours override the background set just above.
			tabTv.setTextColor(blackColor);
			tabTv.setBackgroundColor(backColor);
			topTextContainer.addView(tabTv);
			tabViews.add(tabTv);
			// ----------------------------------------------
			RankingFragment rankingFragment = new RankingFragment();
			rankingFragment.setTitleAnimation(titleAnimation);

			Bundle bundle = new Bundle();
			bundle.putString("rank_order", trank.getOrder());
			bundle.putBoolean("isBlock", true);

			// Only the selected category's fragment receives the already loaded entity; if several
			// are marked selected the last one wins, and if none is, selectedIndex keeps its prior
			// value (0 on a first build).
			if (trank.isSelected()) {// 选中的数据
				selectedIndex = i;
				bundle.putParcelable("mEntity", entity);
				secondTitleTv.setText(trank.getName());
			}
			topContent.setVisibility(View.VISIBLE);
			bundle.putString("urlId", urlId);
			bundle.putInt("urlType", urlType);
			rankingFragment.setArguments(bundle);
			fragments.add(rankingFragment);// 将fragment加入集合
		}
		fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager());
		fragmentAdapter.setFragments(fragments);
		viewPager.setAdapter(fragmentAdapter);
		// The selected page is shown only after the adapter is set.
		viewPager.setCurrentItem(selectedIndex);
		LinearLayout.LayoutParams pleft = (LinearLayout.LayoutParams) pointerContainer
				.getLayoutParams();
		// The pointer spans one tab's share of the screen width, e.g. 1080 px over 4 tabs gives
		// 270 px.
		pleft.width = ApplicationContext.dWidth / tabViews.size();
		pointerContainer.setLayoutParams(pleft);
	}

	// ==================================初始化相关view============================================

	private View topInclude;
	TextView overTitleTv;

	/**
	 * Looks up the header, pager, loading and failure views and sets their fixed visibility and
	 * listeners; the title text is the name extra read in onCreate, so this must run after those
	 * extras are read.
	 */
	private void initViews() {

		backButton = findViewById(R.id.my_back_btn);
		titleTv = (TextView) findViewById(R.id.my_title_mul_tv);

		secondTitleTv = (TextView) findViewById(R.id.my_title_mul_second_tv);
		secondTitleTv.setVisibility(View.GONE);

		overTitleTv = (TextView) findViewById(R.id.my_over_title_tv);
		overTitleTv.setVisibility(View.VISIBLE);

		mulTitleContent = (LinearLayout) findViewById(R.id.my_mul_title_content);
		setBtn = findViewById(R.id.my_set_btn);
		messageBtn = (RelativeLayout) findViewById(R.id.my_message_btn);

		finishTv = (TextView) findViewById(R.id.my_finish_tv);
		manageTv = (TextView) findViewById(R.id.my_manage_tv);
		makerDes = (TextView) findViewById(R.id.maker_des);
		makerDes.setOnClickListener(this);
		makerBtnLayout = (RelativeLayout) findViewById(R.id.maker_btn_layout);
		addNotesBtn = findViewById(R.id.add_notes_btn);
		myLine = findViewById(R.id.my_line);
		viewPager = (OfflineViewPager) findViewById(R.id.ranking_viewpager);
		pointerContainer = findViewById(R.id.ll_pointer_container);
		topTextContainer = (LinearLayout) findViewById(R.id.my_top_text);
		topContent = (RelativeLayout) findViewById(R.id.my_top_content);
		lineContainerTop = (LinearLayout) findViewById(R.id.ll_line_container_top);
		loadingLayout = findViewById(R.id.load_layout);
		loadingLayout.setVisibility(View.GONE);
		// 设置

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		mulTitleContent.setVisibility(View.VISIBLE);
		titleTv.setText(title);

		overTitleTv.setText(title);

		setBtn.setVisibility(View.GONE);
		messageBtn.setVisibility(View.GONE);

		finishTv.setVisibility(View.GONE);
		finishTv.setOnClickListener(this);
		manageTv.setOnClickListener(this);
		manageTv.setVisibility(View.GONE);
		addNotesBtn.setVisibility(View.GONE);
		myLine.setVisibility(View.GONE);
		// The activity itself handles page changes to keep tabs and fragments in sync.
		viewPager.setOnPageChangeListener(this);

		// 加载失败相关
		rankingLoadFail = findViewById(R.id.ranking_load_fail);
		findViewById(R.id.rank_load_fail_btn).setOnClickListener(this);

		cacheTip = findViewById(R.id.cache_tip);
		topInclude = findViewById(R.id.my_top_include);

	}

	// ==================================事件============================================

	@Override
	public void onClick(View v) {
		// The failure view's retry button reruns the full first-page load.
		switch (v.getId()) {
		case R.id.rank_load_fail_btn:
			loadRankingData();
			break;
		case R.id.my_back_btn:
			// Same clearing as onBackPressed, since this header button finishes directly instead
			// of going through it.
			if (urlType == FROM_DISCOVERY_CLICK) {
				// 将上一次的数据清空
				MakerState.cleanRecently();
			}
			finish();
			break;
		case R.id.maker_des:
			// Ignored until the ranking data has arrived.
			if (entity != null) {
				openMakerActivity();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Picks the maker screen from entity.btn_type and btn_url: for "maker", btn_url must be a
	 * decimal number (Integer.parseInt throws otherwise) and 1 to 9 select a screen, e.g. "3"
	 * opens TocaoMakerActivity; for "web_maker" btn_url is passed to ADWebActivity as maker_url.
	 * Any other type or number leaves the intent null and nothing opens.
	 */
	private void openMakerActivity() {
		Intent innerIntent = null;
		if (("maker").equalsIgnoreCase(entity.btn_type)) {
			switch (Integer.parseInt(entity.btn_url)) {
			case 1:
				// Cases 1 and 5 need a signed-in user: the target is remembered and the login
				// request started, and onActivityResult launches it once a user exists.
				if (ApplicationContext.user == null) {
					pendingActivity = LormezaMakerActivity.class;
					ApplicationContext.getUser(true, this, REQUEST_CODE_LOGIN);
					return;
				}
				innerIntent = new Intent(this, LormezaMakerActivity.class);
				break;
			case 2:
				innerIntent = new Intent(this, NaocanMubanActivity.class);
				break;
			case 3:
				innerIntent = new Intent(this, TocaoMakerActivity.class);
				break;
			case 4:
				innerIntent = new Intent(this, RenroMexActivity.class);
				break;
			case 5:// IM聊天 IM CHAT
				if (ApplicationContext.user == null) {
					pendingActivity = ChatMakerActivity.class;
					ApplicationContext.getUser(true, this, REQUEST_CODE_LOGIN);
					return;
				}
				innerIntent = new Intent(this, ChatMakerActivity.class);
				break;
			case 6:
				innerIntent = new Intent(this, ValreNexActivity.class);
				break;
			case 7:
				innerIntent = new Intent(this, PhotosSelectActivity.class);
				break;
			case 8:
				innerIntent = new Intent(this, ChooseVideoActivity.class);
				break;
			case 9:
				innerIntent = new Intent(this, WebMakerActivity.class);
				break;
			default:
				break;
			}
		} else if (("web_maker").equalsIgnoreCase(entity.btn_type)) {
			innerIntent = new Intent(this, ADWebActivity.class);
			innerIntent.putExtra("from", "WebMakerActivity");
			innerIntent.putExtra("maker_title", "");
			innerIntent.putExtra("maker_url", entity.btn_url);

		}
		if (innerIntent == null) {
			return;
		}
		// 将做图id存下
		innerIntent.putExtra("group_id", entity.btn_group);
		// The group id is both sent as an extra and kept in MakerState; onActivityResult repeats
		// these two steps for deferred launches.
		MakerState.recentlyGroupId = AppUtils.parseInt(entity.btn_group);
		startActivity(innerIntent);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		// The parameter is the scroll state; 0 is ViewPager.SCROLL_STATE_IDLE, so the title
		// animation starts once swiping settles.
		if (position == 0) {
			if (titleAnimation != null) {
				titleAnimation.beginAnimation();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * currentPage picks the fragment for touch routing; selectedIndex is the highlighted tab whose
	 * colour is reset on the next change.
	 */
	private int currentPage;
	private int selectedIndex;
	TextView makerDes;

	TouchListener titleAnimation;

	@Override
	public void onPageSelected(int position) {
		// 恢复
		if (titleAnimation != null) {
			titleAnimation.resetView();
		}

		currentPage = position;
		try {
			if (tabViews != null) {
				// Mirrors the new tab's label into the second title; skipped in single-page mode,
				// where tabViews is null.
				secondTitleTv.setText(tabViews.get(currentPage).getText());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pointer offset is the screen width less 24 dp, times the page, over the tab count;
		// multiplying before the integer division keeps precision, e.g. (1080 - 72) * 2 / 4 = 504
		// px for the third of four tabs at 3x density.
		int tw = (ApplicationContext.dWidth - AppUtils
				.dip2px(this, 24))
				* position / categoryTags.size();// 中间矩形 指示标签
		// Animates from the previous offset so the pointer slides rather than jumps.
		ObjectAnimator tran = ObjectAnimator.ofFloat(pointerContainer,
				"translationX", lastPointerX, tw);
		tran.setDuration(300);
		tran.setInterpolator(new DecelerateInterpolator());
		tran.start();
		// Resets the previously selected tab's colour and highlights the new one.
		if (AppUtils.isNightMode()) {
			tabViews.get(selectedIndex).setTextColor(
					getResources().getColor(R.color.night_item_title_color));
			tabViews.get(position)
					.setTextColor(
							getResources().getColor(
									R.color.night_rank_maker_tips_color));
		} else {
			tabViews.get(selectedIndex).setTextColor(
					getResources().getColor(R.color.offlinedownload_text_color));
			tabViews.get(position)
					.setTextColor(
							getResources().getColor(
									R.color.day_task_item_btn_color_normal));
		}

		// Both values are saved only after they served as the old state above.
		selectedIndex = position;
		lastPointerX = tw;
		// 选择fragment,执行加载数据操作

		RankingFragment fragment = fragments.get(position);
		if (titleAnimation != null) {
			fragment.setTitleAnimation(titleAnimation);
		}
		// Only the new page is resumed and marked selected; every other page is paused and
		// unselected.
		int i;
		for (i = 0; i < fragments.size(); i++) {
			if (i != position) {
				fragments.get(i).onNeedPause();
				fragments.get(i).setIsSelect(false);
			} else {
				fragments.get(i).onNeedResume();
				fragments.get(i).setIsSelect(true);
			}
		}

		// 添加fragment的生命周期数据
		for (i = 0; i < fragments.size(); i++) {
			if (i != position) {
				fragments.get(i).onNeedPause();
				fragments.get(i).setIsSelect(false);
			} else {
				fragments.get(i).onNeedResume();
				fragments.get(i).setIsSelect(true);
			}
		}
		// The newly selected fragment then loads its ranking with both flags true.
		fragment.loadRank(true, true);
	}

	// =======================友盟分享================================================
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		// The share service handles its own SSO request codes; null means this result is not one
		// of them.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			// The deferred maker opens only if login produced a user; a cancelled login drops it.
			if (pendingActivity != null && ApplicationContext.user != null) {

				Intent intent = new Intent(this, pendingActivity);
				intent.putExtra("group_id", entity.btn_group);
				MakerState.recentlyGroupId = AppUtils.parseInt(entity.btn_group);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		// Cleared after every result so a pending target cannot fire on a later, unrelated result.
		pendingActivity = null;

	}

	// =======================事件分发================================================

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Routes touches by region in priority order: the top header, the tab strip, then rows of
		// the current page's list; any exception falls through to normal dispatch.
		try {
			if (isInTopInclude(ev)) {

				// Rects are read on each event so they match the views' current positions.
				makerDes.getGlobalVisibleRect(makerDesRect);
				backButton.getGlobalVisibleRect(backRect);

				// The back button gets the raw event so its own press and click handling runs; the
				// maker label is clicked on ACTION_DOWN, and any other touch in the header is
				// consumed without reaching other views.
				if (backRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					return backButton.onTouchEvent(ev);
				} else if (makerDesRect.contains((int) ev.getRawX(),
						(int) ev.getRawY())) {

					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						makerDes.performClick();
					}
					return true;
				} else {
					return true;
				}
			} else {
				if (isInTopContainer(ev)) {

					// A tab is clicked on ACTION_DOWN; every event in the strip is consumed, so
					// gestures starting there never reach the pager.
					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						int count = topTextContainer.getChildCount();
						for (int i = 0; i < count; i++) {
							View tv = topTextContainer.getChildAt(i);
							tv.getGlobalVisibleRect(childRect);
							if (childRect.contains((int) ev.getRawX(),
									(int) ev.getRawY())) {
								tv.performClick();
								return true;
							}
						}

					}
					return true;
				}
				// Otherwise the row under the finger in the current page decides whether the pager
				// may swipe.
				if (fragments != null && fragments.get(currentPage) != null) {

					listView = fragments.get(currentPage).getListView();
					if (listView == null) {
						return super.dispatchTouchEvent(ev);
					}

					int index = getChildIndex(ev, listView);
					View child = listView.getChildAt(index);
					int pos = listView.getPositionForView(child);

					Object item = listView.getItemAtPosition(pos);

					// A ScrollTags row disables paging and receives the event directly, so
					// horizontal drags scroll its tag list instead of switching pages; other rows
					// restore paging.
					if (item != null && item instanceof ScrollTags) {
						scrollTagActive = true;
						horizontalList = (HorizontalListView) child
								.findViewById(R.id.hlv_common_item);
						viewPager.setPagingEnabled(false);
					} else {
						scrollTagActive = false;
						horizontalList = (HorizontalListView) child
								.findViewById(R.id.hlv_common_item);
						viewPager.setPagingEnabled(true);
					}

					if (scrollTagActive && horizontalList != null) {
						horizontalList.dispatchTouchEvent(ev);
						return true;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Normal dispatch for everything not consumed above.
		return super.dispatchTouchEvent(ev);
	}

	Runnable hideTipRunnable = new HideTipRunnable(this);
	Rect backRect = new Rect();
	Rect makerDesRect = new Rect();
	Rect childRect = new Rect();

	/**
	 * Tests the raw screen point against the tab strip's visible rect; isInTopInclude below does
	 * the same for the header include.
	 */
	private boolean isInTopContainer(MotionEvent ev) {
		topTextContainer.getGlobalVisibleRect(topContainerRect);
		if (topContainerRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
			return true;
		}
		return false;
	}

	Rect topContainerRect = new Rect();
	Rect topIncludeRect = new Rect();

	private boolean isInTopInclude(MotionEvent ev) {
		topInclude.getGlobalVisibleRect(topIncludeRect);
		if (topIncludeRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the index among the list's visible children whose window rect contains the event's x
	 * and y, or -1 when none does or either argument is null; the index counts from the first
	 * visible row, not from the adapter position.
	 */
	public static int getChildIndex(MotionEvent ev, ListView Lv) {
		if (Lv == null || ev == null) return -1;
		int count = Lv.getChildCount();
		for (int index = 0; index < count; index++) {
			int[] tmpLocation = new int[2];
			View child = Lv.getChildAt(index);
			child.getLocationInWindow(tmpLocation);
			childBounds.set(tmpLocation[0], tmpLocation[1],
					tmpLocation[0] + child.getWidth(),
					tmpLocation[1] + child.getHeight());
			if (childBounds.contains((int) ev.getX(), (int) ev.getY())) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Static scratch rect reused by getChildIndex to avoid allocating per event; being shared, it
	 * assumes calls only from the UI thread.
	 */
	static Rect childBounds = new Rect();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as consumed; only the branch that swallows volume keys keeps it true without
		// calling the superclass.
		boolean consume = true;
		if (!CommonArticleAdapter.ISPLAY) {
			consume = super.onKeyDown(keyCode, event);
		} else {
			// While CommonArticleAdapter.ISPLAY is set and CONTROLVOICE is not, volume up and down
			// are reported as handled and not passed on; other keys, and all keys in other states,
			// go to the superclass.
			if (CommonArticleAdapter.ISPLAY && !CommonArticleAdapter.CONTROLVOICE) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					break;
				default:
					consume = super.onKeyDown(keyCode, event);
					break;
				}
			} else {
				consume = super.onKeyDown(keyCode, event);
			}
		}
		return consume;
	}

	@Override
	protected void onDestroy() {
		// Errors from the superclass teardown are logged rather than thrown.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, matching the header back button's clearing for discovery
		// entries.
		if (urlType == FROM_DISCOVERY_CLICK) {
			// 将上一次的数据清空
			MakerState.cleanRecently();
		}
	}
}
