/*
 * Shows a comic volume as a reader screen, either as a vertical ListView of pages (landscape or
 * list mode) or as a horizontal CustomViewPager whose pages are nested PicassoViewPagers (portrait
 * paging). onCreate resolves the comic and section ids, then starts loader 1 (comic row); its
 * result restarts loader 3 (volume list), and the base class's onSectionDownloaded or
 * onSectionNotDownloaded restarts loader 2 or 0 to fill the shared `pages` list that backs both
 * adapters. Taps reach dispatch through ReadControl, volume keys reach onKeyDown, and both become
 * page turns or list scrolls according to the RegionTips regions and the hand and direction
 * preferences. onStart re-reads the display preferences and applyReadState reloads pages when they
 * changed; onPause stores the current page.
 */
package com.lorrono.library;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.model.ReadPictureV2;
import com.lorrono.library.model.Recent;
import com.lorrono.library.provider.ComicContracts;
import com.lorrono.library.provider.DownloadProvider;
import com.lorrono.library.provider.RecentProvider;
import com.lorrono.library.provider.VolumeContracts;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.BrightnessUtil;
import com.lorrono.library.util.ImmersiveUtil;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.util.UriParser;
import com.lorrono.library.view.CustomViewPager;
import com.lorrono.library.view.HeaderGridView;
import com.lorrono.library.view.ImageLinearLayout;
import com.lorrono.library.view.PicassoViewPager;
import com.lorrono.library.view.ReadControl;
import com.lorrono.library.view.ReadRelativeLayout;
import com.lorrono.library.view.RegionTips;
import com.lorrono.library.view.ViewPager;
import com.telrivo.share.helper.ShareHelper;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * Implements loader callbacks for six cursor ids, click handling for every control view, list
 * scroll tracking, the page seek bar, and the ReadControl callbacks used by the page views.
 */
public class ReadActivity extends BaseReadFragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		AbsListView.OnScrollListener, SeekBar.OnSeekBarChangeListener,
		ReadControl {

	/**
	 * Smaller of the display width and height, whatever the rotation; with 1080x1920 this is 1080,
	 * so a list scroll step (two thirds) is 720 px.
	 */
	private int screenShortSide;
	/**
	 * Larger of the display width and height; in landscape, list rows use it for their placeholder
	 * height and for the image screen width.
	 */
	private int screenLongSide;
	/**
	 * Container shown in landscape or list mode and hidden in portrait paging (see
	 * applyOrientation); it forwards touches back through setReadControl(this).
	 */
	private ReadRelativeLayout readerLayout;
	/** 手势提示View **/
	private RegionTips regionTips;
	/** 首次onScroll回调时跳过处理 **/
	private boolean firstScroll = true;
	boolean flagQ = true;
	boolean flagR = true;
	/**
	 * Built by registerBatteryFilter in onCreate and used by onResume to register networkReceiver,
	 * so it must exist before the first onResume.
	 */
	private IntentFilter batteryFilter;// 过滤器
	private LinearLayout pageSelectLayout, controlLayout;
	/** 屏幕方向，横屏，竖屏 **/
	private TextView screenModeView, handModeView;
	/** 亮度 **/
	VerticalSeekBar brightnessSeekBar;
	CheckBox useSystemBrightnessBox;
	/** 分享面板 **/
	private GridView shareGridView;
	private SimpleAdapter shareAdapter;
	StorageManager fileHelper;
	/**
	 * Set to true right before prevPage and nextPage call setCurrentItem.
	 */
	boolean goingPage = false;// 标识通过翻页设置过页面
	/**
	 * Registered in onResume and unregistered in onPause, so each registration is paired with
	 * exactly one unregistration.
	 */
	BroadcastReceiver networkReceiver = new ReadStatusReceiver(this);
	ShareHelper shareHelper = new ShareHelper();
	/**
	 * Its doLeft and doRight are called when a pager turn runs past the first or last page, and
	 * doRight also by the next button on the empty-volume panel.
	 */
	ViewPager.b edgeScrollListener = new ReadEdgeScrollListener(this);
	/**
	 * Lets the first volume-list result that has a section id call refreshSection; applyReadState
	 * sets it back to true before reloading, so a reload refreshes once more.
	 */
	private boolean isFristLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first because metrics, imageLoader and scaleType used below come
		// from the base class.
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		fileHelper = StorageManager.getInstance();
		// scaleType is set before createDefaultDisplayOptions is called on the next step.
		if (AppUtils.LargeGINGERBREAD_MR1()) {
			scaleType = ImageScaleType.NONE;
		}
		defaultImageOptions = createDefaultDisplayOptions();
		/** 是否第一次截取标记 **/
		firstScroll = true;
		// Comparing width with height gives the same short and long side in either rotation, e.g.
		// 1920x1080 and 1080x1920 both yield 1080 and 1920.
		if (metrics.widthPixels > metrics.heightPixels) {
			screenShortSide = metrics.heightPixels;
			screenLongSide = metrics.widthPixels;
		} else {
			screenShortSide = metrics.widthPixels;
			screenLongSide = metrics.heightPixels;

		}
		// parseIntent clears favoriteComicId first, so an unusable intent leaves it empty and the
		// check below finishes the activity before any view or loader exists.
		parseIntent(intent);
		if (isInvalidId(favoriteComicId)) {
			showToast("无效地址");
			finish();
			return;
		}
		primaryMode = PreferenceUtil.getInt(ReadActivity.this,
				"screen_orientation_key");
		// Stopping the image loader and dropping its memory cache discards bitmaps held from an
		// earlier reader before this comic's pages load.
		imageLoader.stop();
		imageLoader.clearMemoryCache();
		// -1 means no page chosen yet; onLoadFinished for loader 1 turns it into 0 and sets the
		// jump-to-first or jump-to-last flags.
		pageIndex = -1;
		// Page source order: saved instance state, then the intent's "page" extra, and in
		// landscape or list mode a stored Recent record overrides either; e.g. extra page 5 with a
		// Recent page of 12 gives 12.
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt("page", -1);
		}
		if (pageIndex == -1)
			pageIndex = intent.getIntExtra("page", -1);
		if (pageIndex != -1) {
			if (isPrimaryMode() || isListMode()) {
				// favoriteComicId has passed the numeric check above before Integer.valueOf parses
				// it; the database is closed in finally even if the query throws.
				ComicDatabase database = new ComicDatabase(ReadActivity.this);
				Recent recent = null;
				try {
					recent = database.queryRecent(Integer
							.valueOf(favoriteComicId));
				} finally {
					if (database != null)
						database.close();
				}
				if (recent != null)
					pageIndex = recent.getPage();
			}
		}
		sourceTag = intent.getStringExtra("section_name");
		// The layout must be set before the init methods below, which all look views up by id;
		// initPager and initListView create the adapters that applyReadState in onStart relies on.
		setContentView(R.layout.activity_main_portrait);
		setNightMode(findViewById(R.id.container));
		initBars();
		initBrightness();
		initSections();
		initPageViews();
		bindProgressViews();
		initRegionViews();
		initInfoViews();
		initPager();
		initListView();
		fileHelper.createComicFolder(getApplicationContext(), favoriteComicId);
		// Refreshes the pager with the still-empty pages list so it starts with no pages until a
		// loader fills them.
		pagerAdapter.notifyDataSetChanged();
		// Only builds the filter; the receiver is registered later in onResume.
		registerBatteryFilter();
		hideControls();
		showHintOnce();
		new SyncFavoriteTask(favoriteComicId).execute("");
		// forwardFlag is true unless right-to-left control is enabled; onStart compares it with
		// the preference again.
		forwardFlag = PreferenceUtil.getBoolean(getApplicationContext(),
				"use_right_to_left_control_key") ? false : true;
		// Loader 5 (downloaded volumes for reading) is started only when the database reports the
		// current section as not online; its cursor is kept in sectionCursor.
		ComicDatabase database = new ComicDatabase(
				ReadActivity.this.getApplicationContext());
		try {
			if (!database.isOnlineVolume(Integer.valueOf(sectionId))) {
				Bundle args = new Bundle();
				args.putString("comic_id", favoriteComicId);
				getSupportLoaderManager().initLoader(5, args, this);
			}
		} finally {
			if (database != null)
				database.close();
		}
		/** 加载内容 **/
		Bundle args = new Bundle();
		args.putString("comic_id", favoriteComicId);
		getSupportLoaderManager().initLoader(1, args, this);
	}

	/**
	 * {@inheritDoc}<br>
	 * 非默认的Activity首次进入时不会调用该方法<br>
	 * */
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls return the new intent.
		super.onNewIntent(intent);
		setIntent(intent);
		// Pending network requests for the previous comic are dropped before the ids are replaced.
		ApiRequests.cancelAll();
		parseIntent(intent);
		if (isInvalidId(favoriteComicId)) {
			showToast("无效地址");
			finish();
			return;
		}
		primaryMode = PreferenceUtil.getInt(ReadActivity.this,
				"screen_orientation_key");
		// pendingReload holds the volume-key paging preference that onKeyDown and onKeyUp check.
		pendingReload = PreferenceUtil.getBoolean(ReadActivity.this,
				"use_volume_page_control_key");
	}

	/**
	 * TextUtils.isEmpty covers null as well as "", so a missing extra also counts as invalid.
	 */
	private boolean isInvalidId(String comic_id) {
		return TextUtils.isEmpty(comic_id) || !AppUtils.isNumeric(comic_id);
	}

	/**
	 * VIEW intents take comic and section id from UriParser only when it returns at least two ids;
	 * any other non-empty action leaves the comic id empty, and intents without an action read the
	 * "comic_id" and "section_id" extras.
	 */
	private void parseIntent(Intent intent) {
		favoriteComicId = "";
		if (intent != null) {
			final String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(Intent.ACTION_VIEW)) {
					Uri uri = intent.getData();
					if (uri != null) {
						String[] ids = UriParser.parseUri(uri);
						if (ids != null && ids.length > 1) {
							favoriteComicId = ids[0];
							sectionId = ids[1];
						}
					}
				}
			} else {
				favoriteComicId = intent.getStringExtra("comic_id");
				sectionId = intent.getStringExtra("section_id");
			}
		}
	}

	@Override
	protected void onStart() {
		// Each mode is compared with its stored preference so applyReadState only reloads pages
		// for what actually changed.
		int oldPrimaryMode = primaryMode;
		boolean changePrimaryMode = false;
		primaryMode = PreferenceUtil.getInt(ReadActivity.this,
				"screen_orientation_key");
		if (oldPrimaryMode != primaryMode) {
			changePrimaryMode = true;
		}
		int oldSecondaryMode = secondaryMode;
		boolean changeSecondaryMode = false;
		secondaryMode = PreferenceUtil.getInt(ReadActivity.this,
				"read_port_mode_key");
		if (oldSecondaryMode != secondaryMode) {
			changeSecondaryMode = true;
		}
		// Orientation and layout are applied from the fresh preferences before super.onStart,
		// without relocating the page (reload false).
		applyOrientation(primaryMode, secondaryMode, false);
		super.onStart();
		boolean changeForwardFlag = false;
		// Holds the freshly read preference value; when it differs from forwardFlag it replaces it
		// and marks the direction as changed.
		boolean oldForwardFlag = PreferenceUtil.getBoolean(
				getApplicationContext(),
				"use_right_to_left_control_key") ? false : true;
		if (oldForwardFlag != forwardFlag) {
			changeForwardFlag = true;
			forwardFlag = oldForwardFlag;
		}
		// Starts a tracking session with the current modes; onStop ends it with endReader.
		SearchTracker.beginReader(this, isPrimaryMode(), isSecondaryMode(),
				isForwardFlag());
		applyReadState(changePrimaryMode, changeSecondaryMode, changeForwardFlag);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SearchTracker.endReader(this, isPrimaryMode(), isSecondaryMode(),
				isForwardFlag());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Receives battery, connectivity and time broadcasts while the screen is in the
		// foreground, using the filter built in onCreate.
		registerReceiver(networkReceiver, batteryFilter);
	}

	/**
	 * Re-applies the reader preferences on each onStart and rebuilds the pages when the
	 * orientation, or the secondary mode while it is on, has changed.
	 */
	private void applyReadState(boolean changePrimaryMode,
			boolean changeSecondaryMode, boolean changeForwardFlag) {
		showBottomPanel = PreferenceUtil.getBoolean(getApplicationContext(),
				"show_reader_info_key");
		bottomPanel.setVisibility(showBottomPanel ? View.VISIBLE : View.GONE);
		pendingReload = PreferenceUtil.getBoolean(ReadActivity.this,
				"use_volume_page_control_key");
		boolean useSystemBrightness = PreferenceUtil.getBoolean(
				getApplicationContext(),
				"user_brightness_key");
		useSystemBrightnessBox.setChecked(useSystemBrightness);
		// With immersive mode the real display size, including the system bar area, is measured;
		// otherwise the usable size is. getRealMetrics needs API level 17 (JELLY_BEAN_MR1), so
		// older devices keep the sizes from onCreate.
		if (PreferenceUtil.getBoolean(getApplicationContext(),
				"hide_virtual_key_44_key")) {
			ImmersiveUtil.openImmsersive(getWindow());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
				if (metrics.widthPixels > metrics.heightPixels) {
					screenShortSide = metrics.heightPixels;
					screenLongSide = metrics.widthPixels;
				} else {
					screenShortSide = metrics.widthPixels;
					screenLongSide = metrics.heightPixels;
				}
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				if (metrics.widthPixels > metrics.heightPixels) {
					screenShortSide = metrics.heightPixels;
					screenLongSide = metrics.widthPixels;
				} else {
					screenShortSide = metrics.widthPixels;
					screenLongSide = metrics.heightPixels;
				}
			}
		}
		setNightMode(findViewById(R.id.container));
		// Only an orientation change, or a change of the secondary (read_port_mode_key) mode while
		// it is on, clears and reloads the pages.
		if (changePrimaryMode || (isSecondaryMode() && changeSecondaryMode)) {
			isFristLoad = true;
			ComicDatabase database = new ComicDatabase(ReadActivity.this);
			Recent recent = null;
			boolean updateRead = false;
			try {
				recent = database.queryRecent(Integer.valueOf(favoriteComicId));
			} finally {
				if (database != null)
					database.close();
			}
			// The stored position is reused only when the Recent record belongs to the section
			// being read; otherwise the current pageIndex is kept.
			if (recent != null) {
				if (!TextUtils.isEmpty(sectionId)
						&& (recent.getSection_id() == Integer
								.valueOf(sectionId)))
					updateRead = true;
			}
			if (updateRead) {
				int pageIndex = 0;
				// Forward order restores the stored page, reverse order the stored displayed page,
				// since page indexes count from opposite ends.
				if (isForwardOrder()) {
					pageIndex = recent.getPage();
				} else {
					pageIndex = recent.getShow_page();
				}
				// pages is cleared and both adapters are notified so neither view shows stale
				// pages while the loaders refill the list.
				pages.clear();
				listAdapter.notifyDataSetChanged();
				pagerAdapter.notifyDataSetChanged();
				this.pageIndex = pageIndex;
			} else {
				pages.clear();
				listAdapter.notifyDataSetChanged();
				pagerAdapter.notifyDataSetChanged();
			}
			Bundle args = new Bundle();
			args.putString("comic_id", favoriteComicId);
			// Loader 1 already exists after onCreate, so initLoader reuses it and redelivers its
			// last cursor; onLoadFinished then restarts loader 3 and the page chain.
			getSupportLoaderManager().initLoader(1, args, this);
		} else {
			// A direction change alone only rebinds the list rows, which read isForwardOrder in
			// getView.
			if (changeForwardFlag)
				listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(networkReceiver);
		MobclickAgent.onPause(this);
		// The current page is saved on every pause, so leaving or rotating the screen keeps the
		// reading position.
		saveRecentPosition(pageIndex);
	}

	@Override
	protected void onDestroy() {
		// Adapters and listeners are detached and the nested pagers' bitmaps are released so the
		// views stop holding page images and references back to this activity.
		super.onDestroy();
		sectionFlag = false;
		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnScrollListener(null);
		}
		if (viewPager != null) {
			viewPager.setAdapter(null);
			viewPager.setEdgeScroll(null);
			viewPager.setOnPageChangeListener(null);
			// Only the pages currently attached to the pager are children, so only their bitmaps
			// are released here.
			for (int i = 0; i < viewPager.getChildCount(); i++) {
				View view = viewPager.getChildAt(i);
				if (view != null) {
					if (view instanceof PicassoViewPager) {
						PicassoViewPager pager = ((PicassoViewPager) view);
						pager.destroyBitmaps();
						pager.setReadControl(null);
						pager.setTag(null);
					}
				}
			}
		}
		if (volumeGrid != null)
			volumeGrid.setAdapter(null);
		if (pages != null)
			pages.clear();
		if (extraParams != null)
			extraParams.clear();
		if (loadingAnimation != null)
			loadingAnimation = null;
		if (loadingImage != null)
			loadingImage.setImageDrawable(null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this value with a default of -1; onRestoreInstanceState, which runs after
		// onStart, reads it again with a default of 0.
		outState.putInt("page", pageIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt("page", 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed only when volume paging is on; a press while the controls are
		// visible only hides them.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			toggleControls();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (pendingReload) {
				if (isControlsVisible()) {
					hideControls();
					return true;
				}
				// In portrait paging with reverse order, volume up goes to the next page and
				// volume down to the previous one; all other modes use the natural direction.
				if (!isForwardOrder() && !isPrimaryMode())
					turnNextPage();
				else
					turnPrevPage();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (pendingReload) {
				if (isControlsVisible()) {
					hideControls();
					return true;
				}
				if (!isForwardOrder() && !isPrimaryMode())
					turnPrevPage();
				else
					turnNextPage();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			// When validShare() returns false the back key is consumed and the activity stays
			// open.
			if (!validShare()) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The key-up events of volume keys consumed in onKeyDown are consumed too, so the pair is
		// handled as a whole.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (pendingReload)
				return true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (pendingReload)
				return true;
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void initPager() {
		loadingBar = (ViewGroup) findViewById(R.id.loading_layout);
		loadingBar.setOnClickListener(this);
		loadingImage = (ImageView) findViewById(R.id.loading);
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		// Leaves 20 px between adjacent pages while swiping.
		viewPager.setPageMargin(20);
		viewPager.setEdgeScroll(edgeScrollListener);
		// The pager and the list adapter share the same pages list, so every change to it is
		// followed by notifying both adapters.
		pagerAdapter = new DeViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ReadPageChangeListener(this));
	}

	private void initListView() {
		prevHintView = (TextView) findViewById(R.id.section_go_prev);
		prevHintView.setOnClickListener(this);
		nextHintView = (TextView) findViewById(R.id.section_go_next);
		nextHintView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setVerticalScrollBarEnabled(false);
		// A zero cache color hint and a transparent selector keep list rows from being tinted or
		// highlighted.
		listView.setCacheColorHint(0);
		listView.setOnScrollListener(this);
		listView.setSelector(new ColorDrawable(0));
		listAdapter = new PageAdapter(pages);
		listView.setAdapter(listAdapter);

	}

	/** 电量,网络,日期时间的广播过滤 **/
	private void registerBatteryFilter() {
		// ACTION_TIME_TICK is only delivered to receivers registered at run time, which is why a
		// dynamic filter is used.
		batteryFilter = new IntentFilter();
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		batteryFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		batteryFilter.addAction(Intent.ACTION_TIME_TICK);
		batteryFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		batteryFilter.addAction(Intent.ACTION_TIME_CHANGED);
	}

	/**
	 * On first use the preference is set and the tap regions for the saved hand type are shown;
	 * later launches keep the state initRegionViews set.
	 */
	private void showHintOnce() {
		boolean show = PreferenceUtil.getBoolean(getApplicationContext(),
				"show_reader_hint_key");
		if (!show) {
			PreferenceUtil.putBoolean(getApplicationContext(),
					"show_reader_hint_key", true);
			int handType = PreferenceUtil.getInt(ReadActivity.this,
					"read_hand_type");
			if (regionTips != null) {
				regionTips.change(handType);
			}
		}
	}

	private void initRegionViews() {
		readerLayout = (ReadRelativeLayout) findViewById(R.id.reader_layout);
		readerLayout.setReadControl(this);
		pagePanel = (RelativeLayout) findViewById(R.id.request_failed_layout);
		pagePanel.setOnClickListener(this);
		findViewById(R.id.request_failed_refresh).setOnClickListener(this);
		volumePanel = (LinearLayout) findViewById(R.id.request_section_null_layout);
		volumePanel.setOnClickListener(this);
		prevVolumeButton = (TextView) findViewById(R.id.request_failed_null_prev);
		prevVolumeButton.setOnClickListener(this);
		nextVolumeButton = (TextView) findViewById(R.id.request_failed_null_next);
		nextVolumeButton.setOnClickListener(this);
		regionTips = (RegionTips) findViewById(R.id.viewRegionTips);
		regionTips.setOnClickListener(this);
		// Initial RegionTips state; showHintOnce may replace it on first use.
		regionTips.change(2);
	}

	private void initInfoViews() {
		infoView = (TextView) findViewById(R.id.section_info);
		bottomPanel = (LinearLayout) findViewById(R.id.reader_right_bottom_info);
		bottomPanel.setOnClickListener(this);
	}

	private void initBrightness() {
		shadowView = findViewById(R.id.brightness_bg);
		// restoreBrightness returns the stored level used to place the seek bar; the bar must be
		// set before its progress is read below.
		int themeBrightness = BrightnessUtil.restoreBrightness(this, getWindow(), shadowView);
		gridBar = (ViewGroup) findViewById(R.id.dialog_brightness);
		brightnessSeekBar = (VerticalSeekBar) findViewById(R.id.brightness);
		brightnessSeekBar
				.setOnSeekBarChangeListener(new BrightnessChangeListener(this));
		BrightnessUtil.setSeekbar(brightnessSeekBar, themeBrightness);
		boolean useSystemBrightness = PreferenceUtil.getBoolean(
				getApplicationContext(),
				"user_brightness_key");
		// System brightness follows the system setting; otherwise the window brightness comes from
		// the seek bar progress.
		if (useSystemBrightness) {
			BrightnessUtil.useSystemBrightness(getApplicationContext(),
					getWindow(), shadowView);
		} else {
			BrightnessUtil.updateBrightness(getApplicationContext(),
					getWindow(), shadowView, brightnessSeekBar.getProgress());
		}
		useSystemBrightnessBox = (CheckBox) findViewById(R.id.use_system_brightness);
		useSystemBrightnessBox.setChecked(useSystemBrightness);
		useSystemBrightnessBox
				.setOnCheckedChangeListener(new SystemBrightnessCheckedListener(this));
	}

	private void initSections() {
		findViewById(R.id.section_select).setOnClickListener(this);
		findViewById(R.id.control_mode).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		// The adapter starts without a cursor; loader 3 swaps in the volume list, and
		// SectionViewBinder formats each cell.
		volumeAdapter = new SimpleCursorAdapter(ReadActivity.this,
				R.layout.item_check_section, null, new String[] { "comic_id" },
				new int[] { R.id.button }, 0);
		volumeAdapter.setViewBinder(new SectionViewBinder(this));
		volumeGrid = (HeaderGridView) findViewById(R.id.sections_gridview);
		// The update header is added before the adapter is attached to the grid.
		volumeGrid.addHeaderView(inflateVolumeUpdateView());
		volumeGrid.setAdapter(volumeAdapter);
	}

	private void initPageViews() {
		pageIndexView = (TextView) findViewById(R.id.page);
		TextPaint paint = pageIndexView.getPaint();
		// The page label gets a fixed width measured from the text " 123/123 " in its own paint,
		// so changing numbers do not resize the row.
		LinearLayout.LayoutParams pageIndexLayout = new LinearLayout.LayoutParams(
				(int) paint.measureText(" 123/123 "), ViewGroup.LayoutParams.WRAP_CONTENT);
		pageIndexView.setLayoutParams(pageIndexLayout);
		pageSeekBar = (SeekBar) findViewById(R.id.which_page);
		pageSeekBar.setOnSeekBarChangeListener(this);
		screenModeView = (TextView) findViewById(R.id.screen_mode);
		screenModeView.setOnClickListener(this);
		handModeView = (TextView) findViewById(R.id.hand_mode);
		handModeView.setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		divideButton = (TextView) findViewById(R.id.double_divide);
		divideButton.setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		initShareViews();
		int handType = PreferenceUtil.getInt(ReadActivity.this,
				"read_hand_type");
		// Hand type 0 shows the left-hand label and icon, any other value the right-hand ones.
		handModeView.setText(handType == 0 ? "左手翻页" : "右手翻页");
		handModeView.setCompoundDrawablesWithIntrinsicBounds(
				0,
				handType == 0 ? R.drawable.reader_left_hand_mode
						: R.drawable.reader_right_hand_mode, 0, 0);
	}

	private void initBars() {
		// Field names and layout ids differ: topBar holds R.id.bottom_bar and bottomBar holds
		// R.id.right_bar.
		controlsView = (ViewGroup) findViewById(R.id.title_bar);
		topBar = (ViewGroup) findViewById(R.id.bottom_bar);
		bottomBar = (ViewGroup) findViewById(R.id.right_bar);
		sideBar = (ViewGroup) findViewById(R.id.section_select_layout);
		pageSelectLayout = (LinearLayout) findViewById(R.id.page_select_layout);
		controlLayout = (LinearLayout) findViewById(R.id.control_layout);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setOnClickListener(this);
		titleView.setOnLongClickListener(new TitleLongClickListener(this));
		findViewById(R.id.back_button).setOnClickListener(this);
	}

	private void initShareViews() {
		// initShareItems fills shareItems before the adapter below reads its "icon" and "name"
		// keys.
		initShareItems(true);
		// 分享面板
		findViewById(R.id.cancel_share).setOnClickListener(this);
		blockingBar = (ViewGroup) findViewById(R.id.share_layout);
		shareAdapter = new SimpleAdapter(ReadActivity.this.getApplicationContext(), shareItems,
				R.layout.list_item_share, new String[] { "icon", "name" },
				new int[] { R.id.image, R.id.text });
		shareGridView = (GridView) findViewById(R.id.share_gridview);
		shareGridView.setAdapter(shareAdapter);
		shareGridView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	private void noop() {

	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		// The back button finishes only when validShare() allows it, matching the back key
		// handling.
		if (viewId == R.id.back_button) {
			if (validShare()) {
				finish();
			}
		} else if (viewId == R.id.title) {
			// 标题点击不做处理
		} else if (viewId == R.id.section_go_prev) {
			goPrevSection();
		} else if (viewId == R.id.section_go_next) {
			goNextSection();
		} else if (viewId == R.id.request_failed_refresh) {
			SearchTracker.readerReloadSections(this);
			reloadSections();
		} else if (viewId == R.id.request_section_null_layout
				|| viewId == R.id.loading_layout
				|| viewId == R.id.request_failed_layout) {
			toggleControls();
		} else if (viewId == R.id.request_failed_null_prev) {
			volumePanel.setVisibility(View.GONE);
			gotoPreviousVolume(true);
		} else if (viewId == R.id.request_failed_null_next) {
			// The next button on the empty-volume panel behaves like paging past the last page,
			// through edgeScrollListener.doRight.
			volumePanel.setVisibility(View.GONE);
			if (edgeScrollListener != null)
				edgeScrollListener.doRight();
		} else if (viewId == R.id.hand_mode) {
			SearchTracker.readerHandChange(this);
			toggleHandMode();
		} else if (viewId == R.id.screen_mode) {
			SearchTracker.readerScreenChange(this, isPrimaryMode());
			toggleScreenMode();
		} else if (viewId == R.id.settings) {
			startActivity(new Intent(getApplicationContext(),
					ReadSettingActivity.class));
		} else if (viewId == R.id.control_mode) {
			SearchTracker.readerHintShowChange(this);
			toggleControlMode();
		} else if (viewId == R.id.viewRegionTips) {
			regionTips.change(2);
		} else if (viewId == R.id.section_select) {
			SearchTracker.readerSectionsShowChange(this);
			toggleSections();
		} else if (viewId == R.id.feedback) {
			openFeedback();
		} else if (viewId == R.id.reader_right_bottom_info) {
			showControls();
		} else if (viewId == R.id.double_divide) {
			if (isControlsVisible())
				hideControls();
			if (isPrimaryMode() || isListMode()) {
				ImageLinearLayout layout = (ImageLinearLayout) getVisibleView(listView);
				if (layout != null)
					refreshCutState(false, layout);
			} else {
				PicassoViewPager pager = getCurrentPager();
				if (pager != null)
					refreshCutState(false, pager);
			}
		} else if (viewId == R.id.share) {
			onShareClick();
		} else if (viewId == R.id.cancel_share) {
			hideViewToBottom(blockingBar);
		}
	}

	/**
	 * Flips the cut flag on both the ReadPictureV2 model and the view, so rows and pages rebuilt
	 * later get the same state from setCut(temp.isCut()); the divide button then shows the new
	 * state.
	 */
	private void refreshCutState(boolean animate, View v) {
		if (isPrimaryMode() || isListMode()) {
			if (listView != null && v != null) {
				if (v instanceof ImageLinearLayout) {
					ImageLinearLayout linear = (ImageLinearLayout) v;
					((ReadPictureV2) listView.getItemAtPosition(linear
							.getPosition())).setCut(!linear.isCut());
					linear.setCut(linear.isCut() ? false : true);
					linear.refreshCut(animate);
					setDivideButtonState(linear.isCut());
				}
			}
		} else {
			if (v != null && v instanceof PicassoViewPager) {
				PicassoViewPager pager = (PicassoViewPager) v;
				if (pager != null) {
					PagerAdapter adapter = pager.getAdapter();
					if (adapter != null) {
						// Only pages backed by an ImagePageAdapter are toggled; the model is found
						// through getCurrentPageIndex.
						if (adapter instanceof PicassoViewPager.ImagePageAdapter) {
							pages.get(getCurrentPageIndex()).setCut(!pager.isCut());
							pager.setCut(pager.isCut() ? false : true);
							pager.refreshCut(animate);
							setDivideButtonState(pager.isCut());
						}
					}
				}
			}
		}
	}

	private void onShareClick() {
		// Sharing needs a loaded bitmap: the current pager page in portrait paging, otherwise the
		// visible list row; without one a waiting hint is shown.
		if ((!isPrimaryMode() && !isListMode() ? getCurrentBitmap(viewPager,
				pageIndex) : getVisibleBitmap(listView)) != null)
			showViewFromBottom(blockingBar);
		else
			showToast(R.string.waiting_loading);
	}

	private void toggleSections() {
		if (validShare()) {
			// Opening the volume list scrolls it to the current section; in portrait the
			// brightness panel is slid away while the list is open and brought back when it
			// closes.
			boolean isVisible = sideBar.getVisibility() == View.VISIBLE;
			if (!isVisible) {
				volumeGrid.setSelection(sectionIndex);
				if (!isPrimaryMode()) {
					hideViewToLeft(gridBar);
				}
				fadeInView(sideBar);
			} else {
				if (!isPrimaryMode())
					showViewFromLeft(gridBar);
				fadeOutView(sideBar);
			}
		}
	}

	private void toggleControlMode() {
		noop();
		// Landscape uses its own tips layout; portrait shows the tips for the saved hand type.
		if (isPrimaryMode()) {
			regionTips.change(3);
		} else {
			int handType = PreferenceUtil.getInt(ReadActivity.this,
					"read_hand_type");
			regionTips.change(handType);
		}
		hideControls();
	}

	private void toggleHandMode() {
		noop();
		int handType = PreferenceUtil.getInt(ReadActivity.this,
				"read_hand_type");
		// Hand type alternates between 0 and 1 and is stored, then the tips, label and icon follow
		// the new value.
		handType = handType == 0 ? 1 : 0;
		PreferenceUtil.putInt(ReadActivity.this,
				"read_hand_type", handType);
		regionTips.change(handType);
		handModeView.setText(handType == 0 ? R.string.left_hand_mode
				: R.string.right_hand_mode);
		handModeView.setCompoundDrawablesWithIntrinsicBounds(
				0,
				handType == 0 ? R.drawable.reader_left_hand_mode
						: R.drawable.reader_right_hand_mode, 0, 0);
		hideControls();
		showToast(R.string.change_hand_mode);
	}

	private void toggleScreenMode() {
		noop();
		primaryMode = PreferenceUtil.getInt(ReadActivity.this,
				"screen_orientation_key");
		// The stored mode is re-read and flipped: 1 when currently in primary mode, 0 otherwise.
		if (isPrimaryMode()) {
			primaryMode = 1;
		} else {
			primaryMode = 0;
		}
		PreferenceUtil.putInt(ReadActivity.this,
				"screen_orientation_key", primaryMode);
		// The tracker closes the session for the old mode and opens one for the new mode.
		SearchTracker.endPrevBeginNextReader(this, isPrimaryMode(),
				isSecondaryMode(), isForwardFlag());
		// reload true makes applyOrientation relocate the current page after the layout switches.
		applyOrientation(primaryMode, secondaryMode, true);
		hideControls();
	}

	private void reloadSections() {
		if (isControlsVisible())
			hideControls();
		fetchSection(sectionId, false, true);
	}

	private void goPrevSection() {
		gotoPreviousVolume(true);
	}

	private void goNextSection() {
		gotoNextVolume(false);
	}

	private void scrollBackward() {
		if (listView != null) {
			if (listView.getFirstVisiblePosition() - 1 < 0) {
			}
			// Scrolls up two thirds of the short side over 900 ms, e.g. 720 px for a 1080 px short
			// side.
			listView.smoothScrollBy((-screenShortSide) * 2 / 3, 900);
		}
	}

	private void scrollForward(boolean changePage) {
		if (listView != null || pages != null) {
			if (listView.getFirstVisiblePosition() + 1 > pages.size()) {
				pages.size();
			}
			// Scrolls down two thirds of the short side over 450 ms, twice as fast as scrolling
			// back.
			listView.smoothScrollBy(screenShortSide * 2 / 3, 450);
		}
	}

	/**
	 * canPrevPage may first move the nested pager to its first half and return false, so one tap
	 * reveals the other half of a split page before the outer page changes.
	 */
	private void prevPage(boolean animate) {
		if (viewPager != null && pagerAdapter != null) {
			int item = viewPager.getCurrentItem();
			if (pagerAdapter.canPrevPage(item)) {
				// At the first page the edge listener is told about the left edge and the item is
				// clamped to 0.
				if (edgeScrollListener != null)
					if (item - 1 < 0)
						edgeScrollListener.doLeft();
				item = item - 1;
				if (item < 0)
					item = 0;
				goingPage = true;// 标识设置过页面
				viewPager.setCurrentItem(item, animate);
			}
		}
	}

	private void nextPage(boolean animate) {
		if (viewPager != null && pagerAdapter != null) {
			int item = viewPager.getCurrentItem();
			// canNextPage returns true only when the nested pager already shows its last half;
			// otherwise it moves there and no page turn happens.
			if (pagerAdapter.canNextPage(item)) {
				PagerAdapter adapter = viewPager.getAdapter();
				if (adapter != null) {
					// At the last page the edge listener is told about the right edge before the
					// clamped setCurrentItem call.
					if (edgeScrollListener != null)
						if ((item + 1) >= adapter.getCount())
							edgeScrollListener.doRight();
					item = item + 1;
					if (item > adapter.getCount()) {
						item = adapter.getCount();
					}
					goingPage = true;
					viewPager.setCurrentItem(item, animate);
				}
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (pageIndexView != null) {
			if (pages != null && pages.size() > 0) {
				// The label is one-based, e.g. progress 4 with 20 pages reads "5/20"; an empty
				// list clears it.
				pageIndexView.setText((progress + 1) + "/"
						+ String.valueOf(pages.size()));
			} else {
				pageIndexView.setText("");
			}
			// In landscape or list mode a drag updates pageIndex right away; in portrait paging
			// the page changes only when the drag ends.
			if (fromUser && (isPrimaryMode() || isListMode())) {
				pageIndex = progress;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (prevHintView != null && nextHintView != null) {
			prevHintView.setVisibility(View.GONE);
			nextHintView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (prevHintView != null && nextHintView != null
				&& viewPager != null && listView != null) {
			prevHintView.setVisibility(View.GONE);
			nextHintView.setVisibility(View.GONE);
			// The next page built starts on its second half in reverse order, then the pager or
			// list moves to the chosen page; in portrait paging the progress is converted with
			// toDisplayIndex.
			pagerAdapter.setGoRight(!isForwardOrder());
			scrollToPage(
					!isPrimaryMode() && !isListMode() ? toDisplayIndex(seekBar.getProgress())
							: seekBar.getProgress(), false, true);
		}
	}

	@Override
	public void showToastFromRead(int resId) {
		showToast(resId);
	}

	@Override
	public void toggleDouble(View view) {
		// The merge hint is shown only the first time; the preference records that it was seen.
		if (!PreferenceUtil.getBoolean(ReadActivity.this,
				"first_read_image_merge_key")) {
			PreferenceUtil.putBoolean(ReadActivity.this,
					"first_read_image_merge_key", true);
			showToast(R.string.read_first_merge_hint);
		}
		refreshCutState(true, view);
	}

	@Override
	public void refreshPage(int position) {
		// getItemPosition is POSITION_NONE: every live page is built again and loads its picture.
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void closeMenu() {
		if (isControlsVisible())
			hideControls();
	}

	@Override
	public void dispatch(MotionEvent event) {
		// Touches are handled only while validShare() allows it.
		if (validShare()) {
			handleTouch(event);
		}
	}

	/**
	 * Maps a tap to a page action from the saved hand type, read on each touch; visible controls
	 * are hidden first and the tap is still handled.
	 */
	private void handleTouch(MotionEvent event) {
		int handType = PreferenceUtil.getInt(ReadActivity.this,
				"read_hand_type");
		if (isControlsVisible())
			hideControls();
		if (regionTips == null)
			return;
		if (event == null)
			return;
		if (handType == 0) {
			// Hand type 0: left region turns back and right region forward, swapped in portrait
			// when right-to-left control is on.
			if (regionTips.hitLeftRegion(event)) {
				if (!isForwardFlag() && !isPrimaryMode())
					turnNextPage();
				else
					turnPrevPage();
			} else if (regionTips.hitMenuRegion(event)) {
				toggleControls();
			} else if (regionTips.hitRightRegion(event)) {
				if (!isForwardFlag() && !isPrimaryMode())
					turnPrevPage();
				else
					turnNextPage();
			}
		} else if (handType == 1) {
			// Hand type 1 uses turnNextHand and turnPrevHand, which page the pager but scroll the
			// list in the opposite sense, e.g. in landscape turnNextHand scrolls backward.
			if (regionTips.hitLeftRegion(event)) {
				if ((isForwardFlag() || isPrimaryMode()) && !isListMode())
					turnNextHand();
				else
					turnPrevHand();
			} else if (regionTips.hitMenuRegion(event)) {
				toggleControls();
			} else if (regionTips.hitRightRegion(event)) {
				if ((isForwardFlag() || isPrimaryMode()) && !isListMode())
					turnPrevHand();
				else
					turnNextHand();
			}
		}
	}

	/**
	 * Portrait paging moves the outer pager; landscape and list mode scroll the list instead.
	 */
	private void turnPrevPage() {
		if (!isPrimaryMode() && !isListMode()) {
			prevPage(true);
		} else {
			scrollBackward();
		}
	}

	private void turnNextPage() {
		if (!isPrimaryMode() && !isListMode()) {
			nextPage(true);
		} else {
			scrollForward(false);
		}
	}

	/**
	 * In list modes this scrolls backward while the pager path turns forward; handleTouch relies
	 * on this pairing for hand type 1.
	 */
	private void turnNextHand() {
		if (!isPrimaryMode() && !isListMode()) {
			nextPage(true);
		} else {
			scrollBackward();
		}
	}

	private void turnPrevHand() {
		if (!isPrimaryMode() && !isListMode()) {
			prevPage(true);
		} else {
			scrollForward(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll movement hides the controls.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (isControlsVisible())
				hideAllControls();
		}
		if (isPrimaryMode() || isListMode()) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 2 惯性滑动
				// During touch scrolling and flinging the first visible row becomes the current
				// page, and prefetchNextVolume gets the page count and that index.
				if (pageIndex != view.getFirstVisiblePosition()) {
					pageIndex = view.getFirstVisiblePosition();
				}
				if (pages != null && pages.size() > 0)
					prefetchNextVolume(pages.size(), pageIndex);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 1 触摸滚动
				if (pageIndex != view.getFirstVisiblePosition()) {
					pageIndex = view.getFirstVisiblePosition();
				}
				if (pages != null && pages.size() > 0)
					prefetchNextVolume(pages.size(), pageIndex);
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (isPrimaryMode() || isListMode()) {
			// The first onScroll callback, delivered when the list is laid out, is skipped.
			if (firstScroll) {
				firstScroll = false;
			} else {
				if (pages == null || volumeAdapter == null)
					return;
				if (firstVisibleItem == 0) {
					// The previous-section hint shows only when the first row's top is above -60
					// px and this is not the first section, e.g. top -40 with sectionIndex 2 shows
					// it, top -100 hides it.
					if (view.getChildAt(0) != null) {
						if (prevHintView != null)
							prevHintView
									.setVisibility(view.getChildAt(0).getTop() > -60 ? (sectionIndex == 0 ? View.GONE
											: View.VISIBLE)
											: View.GONE);
					}
				} else if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
					if (view.getChildAt(view.getChildCount() - 1) != null) {
						if (nextHintView != null) {
							if (volumeAdapter != null
									&& volumeAdapter.getCount() > 0)
								nextHintView.setVisibility(View.VISIBLE);

						}
					}
				} else {
					if (prevHintView != null && nextHintView != null) {
						prevHintView.setVisibility(View.GONE);
						nextHintView.setVisibility(View.GONE);
					}
				}
				// Page info and the divide button update only when the first visible row differs
				// from pageIndex.
				if (pageIndex != firstVisibleItem) {
					updatePageInfo(firstVisibleItem);
					updateDivideButton(firstVisibleItem);
				}
			}
		}

	}

	private void displayLocalImage(File file, DisplayImageOptions options,
			ImageAware imageAware, ImageLoadingListener listener) {
		if (imageLoader == null)
			return;
		imageLoader.displayImage("file://" + file.getPath(), imageAware,
				options, listener);
	}

	/** 根据横竖屏设置调整界面布局，reload为true时重新定位当前页 **/
	private void applyOrientation(int orientation, int portMode, boolean reload) {
		boolean landscape = isPrimaryMode();
		if (regionTips != null) {
			regionTips.setLand(landscape);
		}
		if (prevHintView != null && nextHintView != null) {
			prevHintView.setVisibility(View.GONE);
			nextHintView.setVisibility(View.GONE);
		}
		if (landscape) {
			// Landscape follows the sensor between both landscape sides; portrait is fixed. The
			// current request is checked first so an unchanged orientation is not requested again.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (topBar != null) {
			((LinearLayout) topBar)
					.setOrientation(landscape ? LinearLayout.HORIZONTAL
							: LinearLayout.VERTICAL);
		}
		LinearLayout.LayoutParams controlParams;
		// Landscape splits the top bar 3:2 between page selection and controls; portrait gives
		// each full width.
		if (landscape) {
			LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.0F);
			controlParams = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 2.0F);
			if (pageSelectLayout != null)
				pageSelectLayout.setLayoutParams(pageParams);
		} else {
			controlParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (pageSelectLayout != null)
				pageSelectLayout.setLayoutParams(controlParams);
		}
		if (controlLayout != null)
			controlLayout.setLayoutParams(controlParams);
		if (screenModeView != null) {
			screenModeView.setText(landscape ? "竖屏" : "横屏");
			screenModeView.setCompoundDrawablesWithIntrinsicBounds(0,
					landscape ? R.drawable.port_mode : R.drawable.land_mode,
					0, 0);
		}
		if (shareGridView != null)
			shareGridView.setNumColumns(landscape ? 6 : 4);
		if (handModeView != null)
			handModeView.setVisibility(landscape ? View.GONE : View.VISIBLE);
		// When relocating, switching into reverse order with the secondary mode mirrors the page
		// index, e.g. 20 pages and index 3 become 16.
		if (reload) {
			if (pages.size() > 0) {
				if (landscape) {
					if (isForwardFlag()) {
						if (!isSecondaryMode())
							listAdapter.notifyDataSetChanged();
						scrollToPage(pageIndex, false, true);
					} else {
						listAdapter.notifyDataSetChanged();
						if (isSecondaryMode())
							pageIndex = pages.size() - 1 - pageIndex;
						scrollToPage(pageIndex, false, true);
					}
				} else if (!isSecondaryMode()) {
					listAdapter.notifyDataSetChanged();
					scrollToPage(pageIndex, false, true);
				} else if (isForwardFlag()) {
					scrollToPage(pageIndex, false, true);
				} else {
					pageIndex = pages.size() - 1 - pageIndex;
					scrollToPage(pageIndex, false, true);
				}
			}
			updatePageInfo(pageIndex);
		}
		// Exactly one of the pager and readerLayout is visible: the pager only in portrait paging.
		if (viewPager != null)
			viewPager.setVisibility(!landscape && !isListMode() ? View.VISIBLE
					: View.GONE);
		if (readerLayout != null)
			readerLayout.setVisibility(landscape || isListMode() ? View.VISIBLE
					: View.GONE);
	}

	/**
	 * Builds list rows for landscape and list mode from the shared pages list, showing a
	 * downloaded copy when one exists and loading from the network otherwise.
	 */
	public class PageAdapter extends BaseAdapter {

		private final List<ReadPictureV2> pictures;
		/**
		 * Storage directories read at construction and fetched again in getView when empty.
		 */
		private String[] storageDirs;

		public PageAdapter(List<ReadPictureV2> pictures) {
			this.pictures = pictures;
			storageDirs = fileHelper.getStorageDirectories4Read(ReadActivity.this.getApplicationContext());
		}

		public String[] getSs() {
			return storageDirs;
		}

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int index) {
			return pictures.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		class ViewHolder {

			ViewGroup textLayout;
			TextView pageNumber;
			TextView loadHint;
			ImageLinearLayout imageView;

			private ViewHolder() {
			}

			void bindViews(View convertView) {
				textLayout = (ViewGroup) convertView
						.findViewById(R.id.text_layout);
				pageNumber = (TextView) convertView.findViewById(R.id.text);
				loadHint = (TextView) convertView
						.findViewById(R.id.load_image_hint);
				imageView = (ImageLinearLayout) convertView
						.findViewById(R.id.image_layout);

			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_image, parent, false);
				holder = new ViewHolder();
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row first cancels its pending image load so a late result does not
				// land on the page now bound to it.
				imageLoader.cancelDisplayTask(holder.imageView);
			}
			String url = "";
			ReadPictureV2 temp = null;
			try {
				temp = (ReadPictureV2) getItem(position);
				if (temp != null)
					url = temp.getUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.loadHint.setText(R.string.read_menu_hint);
			holder.pageNumber.setText(String.valueOf((position + 1)));
			// The placeholder area is 1.5 times the screen side across the list, e.g. 1920 px long
			// side in landscape gives 2880 px.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textLayout
					.getLayoutParams();
			if (isPrimaryMode()) {
				params.height = (screenLongSide * 3) / 2;
			} else {
				params.height = (screenShortSide * 3) / 2;
			}
			Log.e("", "" + params.height);
			holder.textLayout.setLayoutParams(params);
			holder.imageView.setComic_id(favoriteComicId);
			holder.imageView.setSection_id(sectionId);
			holder.imageView.setReadControl(ReadActivity.this);
			// The cut state comes from the model, so rows restore the split toggled earlier by
			// refreshCutState.
			if (temp != null) {
				holder.imageView.setCut(temp.isCut());
			}
			holder.imageView.setReadPictureV2(temp);
			if (!TextUtils.isEmpty(url)) {
				holder.imageView.setDisplayImageOptions(defaultImageOptions);
				holder.imageView.setReaderAdapter(this);
				holder.imageView.setPosition(position);
				holder.imageView.setSize(getCount());
				holder.imageView.setHand(ReadActivity.this.freeFlag);
				holder.imageView.setL2r(isForwardOrder());
				holder.imageView
						.setScreen_w(isPrimaryMode() ? (screenLongSide)
								: screenShortSide);
				holder.imageView
						.setOnLongClickListener(new PageLongClickListener(this));
				holder.imageView
						.setCallback(new PageImageCallback(this, holder));
				// Images from the previous binding are cleared before the new load starts.
				holder.imageView.clearImages();
				boolean canused = false;
				if (storageDirs == null || storageDirs.length == 0)
					storageDirs = fileHelper.getStorageDirectories4Read(ReadActivity.this.getApplicationContext());
				// Each storage directory is checked for the V1 file path, then the V2 path; the
				// first existing file is shown and the search stops.
				for (String storageDir : storageDirs) {
					File taofile = new File(
							fileHelper.getDonwloadFileV1(storageDir,
									favoriteComicId, sectionId, url));
					if (taofile.exists()) {
						displayLocalImage(taofile, defaultImageOptions,
								holder.imageView, holder.imageView);
						canused = true;
						break;
					}
					File huafile = new File(
							fileHelper.getDonwloadFileV2(storageDir,
									favoriteComicId, sectionId, url));
					if (huafile.exists()) {
						displayLocalImage(huafile, defaultImageOptions,
								holder.imageView, holder.imageView);
						canused = true;
						break;
					}
				}
				// Without a local copy the page loads from the formatted network URL; the row acts
				// as both target and loading listener.
				if (!canused) {
					imageLoader.displayImage(AppUtils.formatImageUrl(url),
							holder.imageView, defaultImageOptions,
							holder.imageView);
				}
			} else {
				// Pages without a URL show the "404" hint and load no image.
				holder.loadHint.setText("404");
			}
			return convertView;
		}

	}

	/**
	 * Builds one PicassoViewPager per outer page, tagging it with its position so canPrevPage and
	 * canNextPage can find neighbours among the pager's children.
	 */
	public class DeViewPagerAdapter extends PagerAdapter {

		private final List<ReadPictureV2> pictures;

		/**
		 * False between startUpdate and finishUpdate, while pages are being added or removed;
		 * canPrevPage and canNextPage refuse to turn meanwhile.
		 */
		private boolean ready = true;

		private PicassoViewPager currentPager;
		private String[] storageDirs;

		public DeViewPagerAdapter(List<ReadPictureV2> pictures) {
			this.pictures = pictures;
			storageDirs = fileHelper.getStorageDirectories4Read(ReadActivity.this.getApplicationContext());
		}

		ImageLoader.ImageListener imageListener;
		private boolean goRight = false;
		private boolean goRightApplied = false;

		/**
		 * One-shot flag: only the next instantiated page starts on nested item 1, then pages fall
		 * back to comparing with the current item.
		 */
		public void setGoRight(boolean goRight) {
			this.goRight = goRight;
			goRightApplied = false;
		}

		/**
		 * Returns whether the outer pager may go back: a current page not at nested item 0 is
		 * moved there and false is returned; at nested item 0 the first page returns true, and a
		 * previous page is moved to its last half when its images are finished (true) or left
		 * alone when they are not (false).
		 */
		public boolean canPrevPage(int item) {
			if (!ready)
				return false;
			View nView = null;
			View pView = null;
			if (viewPager != null) {
				// The three children looked at cover the current page and its neighbours attached
				// to the pager.
				for (int i = 0; i < 3; i++) {
					View view = viewPager.getChildAt(i);
					if (view != null
							&& String.valueOf(view.getTag()).equals(
									String.valueOf(item - 1))) {
						pView = view;
					}
					if (view != null
							&& String.valueOf(view.getTag()).equals(
									String.valueOf(item))) {
						nView = view;
					}
				}
			}
			if (nView != null) {
				PicassoViewPager pager = (PicassoViewPager) nView;
				if (pager.getCurrentItem() == 0) {
					if (item == 0) {
						return true;
					} else if (pView != null) {
						PicassoViewPager preView = (PicassoViewPager) pView;
						PagerAdapter adapter = preView.getAdapter();
						if (adapter != null) {
							if (adapter instanceof PicassoViewPager.ImagePageAdapter) {
								boolean finished = ((PicassoViewPager.ImagePageAdapter) adapter)
										.getFinished();
								if (finished) {
									preView.setCurrentItem(
											adapter.getCount() - 1, true);
									return true;
								} else {
									return false;
								}
							} else {
								return true;
							}
						}
					}
				} else {
					pager.setCurrentItem(0, true);
				}
			}
			return false;
		}

		/**
		 * Returns true only when the current page's nested pager is on its last item; otherwise it
		 * moves there and returns false, e.g. a split page at half 0 shows half 1 first and turns
		 * on the second tap.
		 */
		public boolean canNextPage(int item) {
			if (!ready)
				return false;
			View nView = null;
			boolean flag = false;
			if (viewPager != null) {
				for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
					nView = viewPager.getChildAt(i);
					if (nView != null
							&& String.valueOf(nView.getTag()).equals(
									String.valueOf(item))) {
						break;
					}
				}
			}
			if (nView != null) {
				PicassoViewPager pager = (PicassoViewPager) nView;
				int counts = pager.getAdapter().getCount();
				int currentItem = pager.getCurrentItem();
				if (currentItem == counts - 1) {
					flag = true;
				}
				if (!flag)
					pager.setCurrentItem(counts - 1, true);
			}
			return flag;
		}

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged rebuild all attached pages, which is
			// how new page data or a mode change reaches them.
			return POSITION_NONE;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
			ready = false;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			ready = true;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(
					R.layout.activity_viewpager_imageview, container, false);
			view.setTag(position);
			currentPager = (PicassoViewPager) view;
			currentPager.setDevice_h(metrics.heightPixels);
			currentPager.setReadControl(ReadActivity.this);
			currentPager.setHand(ReadActivity.this.freeFlag);
			currentPager.setL2r(isForwardOrder());
			currentPager.setCount(getCount());
			currentPager.setPosition(position);
			currentPager.setComic_id(favoriteComicId);
			currentPager.setSection_id(sectionId);
			currentPager.setDisplayImageOptions(defaultImageOptions);
			if (goRight && !goRightApplied) {
				goRightApplied = true;
				currentPager.setCurrent(1);
				currentPager.updatePosition(1);
			} else {
				// Pages to the left of the current one start on nested item 1, others on 0, e.g.
				// with current 5, page 4 starts on 1 and page 6 on 0.
				currentPager.setCurrent((viewPager.getCurrentItem() > position) ? 1
						: 0);
				currentPager
						.updatePosition((viewPager.getCurrentItem() > position) ? 1
								: 0);
			}
			String url = "";
			ReadPictureV2 temp = null;
			try {
				// Reverse order reads pictures from the end, e.g. with 10 pictures position 0
				// shows picture 9.
				if (!isForwardOrder()) {
					temp = pictures.get((pictures.size() - 1) - position);
				} else {
					temp = pictures.get(position);
				}
				if (temp != null)
					url = temp.getUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (temp != null) {
				currentPager.setCut(temp.isCut());
			}
			if (!TextUtils.isEmpty(url)) {
				currentPager.setUrl(url);
				boolean canused = false;
				if (storageDirs == null || storageDirs.length == 0)
					storageDirs = fileHelper.getStorageDirectories4Read(ReadActivity.this.getApplicationContext());
				// Same local lookup as PageAdapter: V1 path then V2 path per directory, network
				// only when none exists.
				for (String storageDir : storageDirs) {
					File taofile = new File(fileHelper.getDonwloadFileV1(
							storageDir, favoriteComicId, sectionId, url));
					if (taofile.exists()) {
						displayLocalImage(taofile, defaultImageOptions,
								currentPager, currentPager);
						canused = true;
						break;
					}
					File huafile = new File(
							fileHelper.getDonwloadFileV2(storageDir,
									favoriteComicId, sectionId, url));
					if (huafile.exists()) {
						displayLocalImage(huafile, defaultImageOptions,
								currentPager, currentPager);
						canused = true;
						break;
					}
				}
				if (!canused) {
					imageLoader.displayImage(AppUtils.formatImageUrl(url),
							currentPager, defaultImageOptions, currentPager);
				}
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			PicassoViewPager pager = (PicassoViewPager) object;
			// The page is marked collected before it leaves the container.
			pager.setCollected();
			container.removeView(pager);
		}
	}

	@Override
	protected void onSectionDownloaded(Bundle args) {
		super.onSectionDownloaded(args);
		// A downloaded section is read from the download table through loader 2; restartLoader
		// replaces any earlier result.
		getSupportLoaderManager().restartLoader(2, args, ReadActivity.this);
	}

	@Override
	protected void onSectionNotDownloaded(Bundle args) {
		super.onSectionNotDownloaded(args);
		// A section not downloaded is read from its volume table row through loader 0.
		getSupportLoaderManager().restartLoader(0, args, ReadActivity.this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Loader ids: 6 recent record, 0 volume row by section, 1 comic row, 2 downloaded section,
		// 3 volume list, 5 downloaded volumes; any other id returns null.
		CursorLoader cLoader = null;
		final String sectionId = args.getString("section_id");
		final String comicId = args.getString("comic_id");
		if (id == 6) {
            cLoader = new CursorLoader(this,
			RecentProvider.RecentTable.CONTENT_URI, null, "comic_id=?",
			new String[] { comicId }, null);
		} else if (id == 0) {
            // sectionId must be numeric here, since Long.valueOf parses it into the row URI.
            Uri uri = ContentUris.withAppendedId(VolumeContracts.VolumeTable.CONTENT_ID_URI_PATTERN, Long.valueOf(sectionId));
            cLoader = new CursorLoader(this, uri, null, null, null, null);
		} else if (id == 1) {
            cLoader = new CursorLoader(this,
			ComicContracts.ComicTable.CONTENT_URI, null, "comic_id=?",
			new String[] { comicId }, null);
		} else if (id == 2) {
            cLoader = new CursorLoader(this,
			DownloadProvider.DownloadTable.CONTENT_URI, null,
			"section_id=?", new String[] { sectionId }, null);
		} else if (id == 3) {
            cLoader = new CursorLoader(
			this,
			VolumeContracts.VolumeTable.CONTENT_URI,
			new String[] {"_id", "comic_id", "section_id", "name"},
			"comic_id=?", new String[] { comicId }, "sort_id DESC");
		} else if (id == 5) {
            cLoader = new CursorLoader(
			this,
            DownloadProvider.DownloadTable.DOWNLOAD_VOLUMES_FOR_READ_URI,
            new String[] {"_id", "comic_id", "section_id", "section_name"},
            "comic_id=?", new String[] { comicId }, "created DESC");
		}
		return cLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == 6) {
			boolean flag = cursor.moveToFirst();
			if (!flag) {
				Bundle args = new Bundle();
				args.putString("comic_id", favoriteComicId);
				getSupportLoaderManager().initLoader(6, args,
						ReadActivity.this);
			}
		} else if (loader.getId() == 1) {
			// A comic row sets the hand value, title and update text, then restarts loader 3.
			boolean flag = cursor.moveToFirst();
			if (flag) {
				try {
					freeFlag = cursor.getString(cursor.getColumnIndex("hand"));
					comicId = cursor.getString(cursor
							.getColumnIndex("comic_name"));
					setTitleText(comicId, sourceTag);
					setLastUpdateText(cursor.getString(cursor
							.getColumnIndex("volume_update")));
					// Without a chosen page the reader starts at index 0 and jumps to the last
					// page in portrait reverse order, otherwise to the first.
					if (pageIndex == -1) {
						pageIndex = 0;
						if (!isForwardOrder() && !isPrimaryMode()) {
							jumpToLast = true;
							jumpToFirst = false;
						} else {
							jumpToLast = false;
							jumpToFirst = true;
						}
					} else {
						jumpToLast = false;
						jumpToFirst = false;
					}
					Bundle args = new Bundle();
					args.putString("comic_id", favoriteComicId);
					getSupportLoaderManager().restartLoader(3, args,
							ReadActivity.this);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// When no comic row exists, fetchComic is retried while isLeftEdgeNear() holds,
				// counting attempts in leftLoadCount; otherwise the count resets and an error
				// toast appears.
				if (isLeftEdgeNear()) {
					leftLoadCount++;
					fetchComic(favoriteComicId);
				} else {
					leftLoadCount = 0;
					showToast("获取漫画信息失败");
				}
			}
		} else if (loader.getId() == 3) {
			if (isFristLoad && !TextUtils.isEmpty(sectionId)) {
				isFristLoad = false;
				refreshSection(sectionId);
			}
			int rows = cursor.getCount();
			if (rows > 0) {
				// Without a section id the first row, the highest sort_id, becomes the current
				// section.
				if (TextUtils.isEmpty(sectionId)) {
					if (cursor.moveToFirst()) {
						sectionId = String.valueOf(cursor.getInt(cursor
								.getColumnIndex("section_id")));
						sourceTag = cursor.getString(cursor
								.getColumnIndex("name"));
					}
					setTitleText(comicId, sourceTag);
				}
			} else {
				if (isTopEdgeNear()) {
					topLoadCount++;
					fetchComic(favoriteComicId);
				} else {
					topLoadCount = 0;
					showToast("获取漫画章节信息失败");
				}
			}
			// swapCursor is used rather than changeCursor because the loader owns and closes its
			// cursors.
			volumeAdapter.swapCursor(cursor);
			syncVolumeSelection();
		} else if (loader.getId() == 5) {
			sectionCursor = cursor;
		} else if (loader.getId() == 0) {
			boolean flag = cursor.moveToFirst();
			if (flag) {
				String pictures = cursor.getString(cursor
						.getColumnIndex("pictures"));
				String headers = cursor.getString(cursor
						.getColumnIndex("headers"));
				sourceTag = cursor.getString(cursor.getColumnIndex("name"));
				setTitleText(comicId, sourceTag);
				// A pictures value of "[]" counts as empty; loaded pages without headers trigger
				// one fetchSection, guarded by sectionFlag.
				if (!TextUtils.isEmpty(pictures) && !"[]".equals(pictures)) {
					rightLoadCount = 0;
					loadPagesFromJson(pictures, headers);
					if (!sectionFlag
							&& (TextUtils.isEmpty(headers) || ("[]"
									.equals(headers)))) {
						sectionFlag = true;
						fetchSection(sectionId, false, true);
					}
				} else {
					// Empty pictures trigger fetchSection while isRightEdgeNear() holds, counted
					// in rightLoadCount; otherwise the count resets and an error toast appears.
					if (isRightEdgeNear()) {
						rightLoadCount++;
						fetchSection(sectionId, false, true);
					} else {
						rightLoadCount = 0;
						showToast("获取漫画信息失败1001");
					}
				}
			} else {
				// No volume row at all makes fetchSection request the section.
				fetchSection(sectionId, false, true);
			}
		} else if (loader.getId() == 2) {
			boolean flag = cursor.moveToFirst();
			if (flag) {
				String urls = cursor.getString(cursor.getColumnIndex("urls"));
				sourceTag = cursor.getString(cursor
						.getColumnIndex("section_name"));
				String headers = cursor.getString(cursor
						.getColumnIndex("headers"));
				setTitleText(comicId, sourceTag);
				if (!TextUtils.isEmpty(urls) && !"[]".equals(urls)) {
					loadPagesFromJson(urls, headers);
					// After the downloaded URLs load, loader 2 is destroyed so later table changes
					// are not delivered again.
					getSupportLoaderManager().destroyLoader(2);
				} else {
					// Empty URLs only count attempts while isBottomEdgeNear() holds; otherwise the
					// count resets, an error toast appears and loader 2 is destroyed.
					if (isBottomEdgeNear()) {
						bottomLoadCount++;
					} else {
						bottomLoadCount = 0;
						showToast("获取漫画信息失败1002");
						getSupportLoaderManager().destroyLoader(2);
					}
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == 1) {
		} else if (loader.getId() == 2) {
			// When a page loader is reset the shared pages list is cleared and both adapters are
			// notified.
			pages.clear();
			pagerAdapter.notifyDataSetChanged();
			listAdapter.notifyDataSetChanged();
		} else if (loader.getId() == 0) {
			pages.clear();
			pagerAdapter.notifyDataSetChanged();
			listAdapter.notifyDataSetChanged();
		} else if (loader.getId() == 3) {
			// The volume grid drops its cursor before the loader closes it.
			volumeAdapter.swapCursor(null);
		} else if (loader.getId() == 5) {
			sectionCursor = null;
		}
	}

}
