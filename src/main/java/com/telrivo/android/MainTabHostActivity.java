/*
 * Hosts four bottom-navigation tabs (tags home, find, gift, mine) in a TabHost, each backed by its
 * own activity, plus a custom bar of icon and label views that mirrors the selected tab. onCreate
 * picks the theme, binds the bar, builds the tabs and chooses the first tab from either a
 * "USERINTENT" extra or a push "type" extra, then starts chat, broadcast, service, notice and
 * check-in work. The selected index is shared through the static AppActivityStack.userIntent,
 * which updateTabs reads to highlight the bar. Check-in runs loadCheckinNotes, SignInDialog,
 * performCheckin, showCheckinResult and showToastQueue, which shows award dialogs one at a time.
 * The back key is handled in dispatchKeyEvent with a two-press exit.
 */
package com.telrivo.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.base.BaseTabActivity;
import com.telrivo.android.cache.CacheUtils;
import com.telrivo.android.ireceiver.XiaomiReceiver;
import com.telrivo.android.service.ChatPaperService;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.telrivo.android.systembar.AppActivityStack;
import com.telrivo.android.systembar.AppHelper;
import com.telrivo.share.config.ShareConfig;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.ixtedex.bzt.RenroMexActivity;
import com.ixtedex.chat.ChatMakerActivity;
import com.ixtedex.face.ValreNexActivity;
import com.ixtedex.naocan.NaocanMubanActivity;
import com.ixtedex.tocao.TocaoMakerActivity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.CheckinAward;
import com.sky.manhua.entity.CheckinNotes;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.HttpBackEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.ActivityIdManager;
import com.sky.manhua.tool.AdStatistics;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.mulview.ColorImageView;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 首页TAB
 */
public class MainTabHostActivity extends BaseTabActivity {

	/**
	 * Assigned only in setupTabs; until then it is null, and switchCurrentTab turns any failure
	 * into a toast and finish().
	 */
	TabHost tabHost;
	/**
	 * These four intents are built in onCreate before setupTabs, which uses them as the tab
	 * contents.
	 */
	private Intent homeIntent;
	private Intent findIntent;
	private Intent giftIntent;
	private Intent mineIntent;

	/**
	 * Besides naming the tab, homeTabTag is compared with the "checkAt" preference in onResume.
	 */
	private final String homeTabTag = "home";
	private final String findTabTag = "find"; // 发现
	private final String giftTabTag = "gift";
	private final String mineTabTag = "mine"; // 我
	private TextView homeText;
	private TextView findText;
	private TextView giftText;
	private TextView mineText;
	/**
	 * Compared with requestCode in onActivityResult; a match selects tab 1.
	 */
	public static final int FIRSTLOAD = 1;
	private static final String TAG = "MainTabHostActivity";

	private long lastBackTime;

	private ColorImageView findIcon;
	private ColorImageView giftIcon;
	private ColorImageView mineIcon;
	
	/**
	 * Kept so onDestroy can cancel the request if it is still running.
	 */
	private UserApi.CheckinNotesTask checkinTask;
	private AsyncTask<Void, Void, HttpBackEntity> awardTask;


	/**
	 * Published to Constant.newCommHandler on every onResume.
	 */
	private final Handler commHandler = new NewCommentHandler(this);
	Handler restartHandler = new RestartHandler(this);
	Handler delayHandler = new DelayHandler(this);
	ColorImageView homeIcon;
	/**
	 * -1 means no tab was requested from outside; setupTabs then selects tab 0 and onCreate runs
	 * the ActivityIdManager and splash steps.
	 */
	int initialTab = -1; // 首页默认选中tab
	/**
	 * When true, the back key sends a GIF pause broadcast instead of running the exit logic, and
	 * onResume skips its own pause broadcast.
	 */
	private boolean hasLoaded = false;
	
	SignInDialog signInDialog;

	Intent paperIntent;
	FirstStartTipDialog startTipDialog;

	/**
	 * 点击底部导航
	 */
	View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * bottomLayout is looked up in onCreate, so calling this or hideBaseBottomLayout before that
	 * throws a NullPointerException.
	 */
	public void showBaseBottomLayout() {
		bottomLayout.setVisibility(View.VISIBLE);
	}

	public void hideBaseBottomLayout() {
		bottomLayout.setVisibility(View.GONE);
	}

	private View bottomLayout;

	@Override
	protected boolean isTabEnabled() {
		return true;
	}

	@Override
	protected boolean isBackPressBlocked() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else and cleared in onDestroy, so the static reference only points
		// at a live instance.
		ApplicationContext.mainTabHostActivity = this;

		// The theme must be applied before setContentView so the inflated layout uses day or night
		// resources.
		if (AppUtils.isNightMode()) {
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.DayTheme);
		}
		setContentView(R.layout.main_tabhost_activity);
		AppUtils.setSystemBarTint(this, R.color.transparent);
		// Must exist before setupTabs, which passes each one to setContent.
		homeIntent = new Intent(this, HomeContentTablayoutActivity.class);
		findIntent = new Intent(this, NewDiscoveryActivity.class);
		giftIntent = new Intent(this, InteractiveActivity.class);
		mineIntent = new Intent(this, NewMyActivity.class);

		/**
		 * 动漫，社交等tab可以通过外部传进来的参数选择tab
		 */
		initialTab = getIntent().getIntExtra("USERINTENT", -1);

		// Must run before setupTabs: setupTabs ends with refreshTabs, which uses the icon fields,
		// and bindTabViews resets userIntent to 0 before setupTabs may change it.
		bindTabViews();
		bottomLayout = findViewById(R.id.base_bottom_layout);
		// A failure here finishes the activity, but the rest of onCreate still runs.
		try {
			setupTabs();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		// Only a plain launch initialises ActivityIdManager and may show the splash; a failed init
		// is logged and ignored.
		if (initialTab == -1) {
			try {
				ActivityIdManager.getInstance(this).init();
			} catch (Exception e) {
				e.printStackTrace();
			}

			showSplashIfFirst();
		}

		/**
		 * 连接聊天室
		 */
		if (null != ApplicationContext.user && !"".equals(ApplicationContext.user.getChatRoomToken())) {
			// Any token that is not exactly the empty string, null included, goes to connect; only
			// "" triggers loadChatRoomToken, and a null user skips both.
			AdStatistics.connect(ApplicationContext.user.getChatRoomToken());
		} else if (null != ApplicationContext.user && "".equals(ApplicationContext.user.getChatRoomToken())) {
			AdStatistics.loadChatRoomToken();
		}

		/**
		 * 注册全局广播
		 */
		IntentFilter filter = new IntentFilter("com.telrivo.offline_download_finish");
		// One receiver handles all seven actions; priority 1000 only affects ordered broadcasts.
		// The registration is undone in onDestroy, so both calls must stay paired.
		filter.addAction("DAY_NIGHT_MODE");
		filter.addAction("com.telrivo.android.save.home");
		filter.addAction("com.telrivo.push.notify_tab_number");
		filter.addAction("action_theme_changed");
		filter.addAction("com.android.telrivo.login_success");
		filter.addAction("com.telrivo.push.action_download_success");
		filter.setPriority(1000);
		registerReceiver(actionReceiver, filter);

		paperIntent = new Intent(this, ChatPaperService.class);
		startService(paperIntent);
		fetchNotice();
		/**
		 * 更新UMeng Online Config
		 */
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		
		// Loads check-in notes only for a logged-in user whose reminder preference is true, which
		// is its default; SignInDialog's not-remind text toggles it.
		if(null != ApplicationContext.user && ApplicationContext.sharepre.getBoolean(signInPrefKey, true))
			loadCheckinNotes();
	}

	/**
	 * Static, so the value outlives this instance and is seen by later instances.
	 */
	static public String lastUrl = null;
	/**
	 * Skips one fetch when lastUrl equals the current notice URL and noticeShown is true, clearing
	 * lastUrl so the next call starts a NoticeThread again.
	 */
	final void fetchNotice() {
		if (null != lastUrl && MUrl.getNoticeUrl().equals(lastUrl) && noticeShown) {
			lastUrl = null;
			return;
		}
		new NoticeThread(this).start();
	}
	
	/**
	 * Icon and label of each tab share one click listener. userIntent is reset to 0 so the bar
	 * first shows home selected.
	 */
	private void bindTabViews() {

		homeIcon = (ColorImageView) findViewById(R.id.home_tv);
		homeText = (TextView) findViewById(R.id.home_text_tv);
		findIcon = (ColorImageView) findViewById(R.id.find_tv);
		findText = (TextView) findViewById(R.id.find_text_tv);

		giftIcon = (ColorImageView) findViewById(R.id.gift_tv);
		giftText = (TextView) findViewById(R.id.gift_text_tv);
		mineIcon = (ColorImageView) findViewById(R.id.mine_tv);
		mineText = (TextView) findViewById(R.id.mine_text_tv);

		homeIcon.setOnClickListener(tabClickListener);
		homeText.setOnClickListener(tabClickListener);

		findIcon.setOnClickListener(tabClickListener);
		findText.setOnClickListener(tabClickListener);

		giftIcon.setOnClickListener(tabClickListener);
		giftText.setOnClickListener(tabClickListener);

		mineIcon.setOnClickListener(tabClickListener);
		mineText.setOnClickListener(tabClickListener);

		AppActivityStack.userIntent = 0;
		refreshTabs();

	}

	final void refreshTabs() {
		updateTabs(false, null);
	}

	/**
	 * userIntent 0 to 3 maps to home, find, gift and mine; for example, 2 in night mode gives the
	 * gift icon tab_social_night_selected while the others get their plain drawables, and any
	 * other value selects none. cs is used only when useColor is true, so null is fine otherwise.
	 */
	final void updateTabs(boolean useColor, ColorStateList cs) {

		/**
		 * 颜色状态变化
		 */
		homeIcon.setSelected(AppActivityStack.userIntent == 0);
		homeIcon.setImageResource(AppActivityStack.userIntent == 0 ? AppUtils.isNightMode() ? R.drawable.tab_home_night_selected
				: R.drawable.tab_home_day_selected : R.drawable.tab_home);
		homeText.setSelected(AppActivityStack.userIntent == 0);

		findIcon.setSelected(AppActivityStack.userIntent == 1);
		findIcon.setImageResource(AppActivityStack.userIntent == 1 ? AppUtils.isNightMode() ? R.drawable.tab_find_night_selected
				: R.drawable.tab_find_day_selected : R.drawable.tab_find);
		findText.setSelected(AppActivityStack.userIntent == 1);

		giftIcon.setSelected(AppActivityStack.userIntent == 2);
		giftIcon.setImageResource(AppActivityStack.userIntent == 2 ? AppUtils.isNightMode() ? R.drawable.tab_social_night_selected
				: R.drawable.tab_social_day_selected : R.drawable.tab_social);
		giftText.setSelected(AppActivityStack.userIntent == 2);

		mineIcon.setSelected(AppActivityStack.userIntent == 3);
		mineIcon.setImageResource(AppActivityStack.userIntent == 3 ? AppUtils.isNightMode() ? R.drawable.tab_mine_night_selected
				: R.drawable.tab_mine_day_selected : R.drawable.tab_mine);
		mineText.setSelected(AppActivityStack.userIntent == 3);

		if (useColor) {
			homeText.setTextColor(cs);
			findText.setTextColor(cs);
			giftText.setTextColor(cs);
			mineText.setTextColor(cs);
		}
	}

	/**
	 * 显示闪屏
	 */
	private void showSplashIfFirst() {
		// isFirsh is cleared before the splash starts, so it opens at most once while the flag
		// stays false; its result arrives with request code 1101.
		Logger.i(TAG, "ApplicationContext.isFirsh: " + ApplicationContext.isFirsh);
		if (ApplicationContext.isFirsh) {
			ApplicationContext.isFirsh = false;
			Intent intent = new Intent(MainTabHostActivity.this, SplashActivity.class);
			Logger.d(TAG, "startActivityForResult 前");
			startActivityForResult(intent, 1101);
			Logger.d(TAG, "startActivityForResult 后");
		}
	}

	/**
	 * Re-attaches the home listener when leaving tab 0. userIntent is not changed here, so callers
	 * must keep it in step themselves.
	 */
	public void switchCurrentTab(int s) {
		try {
			if (s != 0)
				homeIcon.setOnClickListener(tabClickListener);
			tabHost.setCurrentTab(s);
		} catch (Exception e) {
			AppUtils.showWhiteBgToast("抱歉抱歉,请重启一下");
			finish();
			e.printStackTrace();
		}
	}

	/**
	 * Same as the one-argument form, and also broadcasts home_tab_change_action with paperId under
	 * "id".
	 */
	public void switchCurrentTab(int s, int paperId) {
		try {
			if (s != 0)
				homeIcon.setOnClickListener(tabClickListener);
			tabHost.setCurrentTab(s);
			Intent intent = new Intent("home_tab_change_action");
			intent.putExtra("id", paperId);
			sendBroadcast(intent);
		} catch (Exception e) {
			AppUtils.showWhiteBgToast("抱歉抱歉,请重启一下");
			finish();
			e.printStackTrace();
		}
	}

	/**
	 * 选择进入哪个Tab
	 */
	private void setupTabs() {

		// Tabs are added in a fixed order that fixes their indices: home 0, find 1, gift 2, mine
		// 3. userIntent and every setCurrentTab call rely on these numbers.
		tabHost = this.getTabHost();

		// Home
		TabHost.TabSpec homeTabSpec = tabHost.newTabSpec(homeTabTag).setIndicator(homeTabTag, getResources().getDrawable(R.drawable.default_face));
		homeTabSpec.setContent(homeIntent);
		// Find
		TabHost.TabSpec findTabSpec = tabHost.newTabSpec(findTabTag).setIndicator(findTabTag, getResources().getDrawable(R.drawable.default_face));
		findTabSpec.setContent(findIntent);
		// Gift
		TabHost.TabSpec giftTabSpec = tabHost.newTabSpec(giftTabTag).setIndicator(giftTabTag, getResources().getDrawable(R.drawable.default_face));
		giftTabSpec.setContent(giftIntent);
		// Mine
		TabHost.TabSpec mineTabSpec = tabHost.newTabSpec(mineTabTag).setIndicator(mineTabTag, getResources().getDrawable(R.drawable.default_face));
		mineTabSpec.setContent(mineIntent);
		// Add the tabs to the tabhost
		tabHost.addTab(homeTabSpec);
		tabHost.addTab(findTabSpec);
		tabHost.addTab(giftTabSpec);
		tabHost.addTab(mineTabSpec);
		// Attached after all tabs exist, so adding them does not fire it.
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		String type = getIntent().getStringExtra("type");
		Logger.i(TAG, "推送type == " + type);

		// Without a push type, the USERINTENT extra picks the tab, falling back to 0.
		if (TextUtils.isEmpty(type)) {

			if (initialTab == -1)
				tabHost.setCurrentTab(0);
			else
				tabHost.setCurrentTab(initialTab);
		} else {
			// Each case sets userIntent to the tab it shows, then usually opens a screen over it.
			// Cases 24, 25 and 38 to 45 set userIntent to 3 but leave tab switching to
			// XiaomiReceiver. Unknown codes fall back to tab 1. For example, "27" reads articleId,
			// default -1, selects tab 0 and opens SingleArticleActivity with that id.
			switch (type) {

			case "29": // 暴漫制作
				AppHelper.clearTabItem("maker", this);
				AppActivityStack.userIntent = 1;
				tabHost.setCurrentTab(1);
				Intent startFUnnyActi = new Intent(this,
						LormezaMakerActivity.class);

				startActivity(startFUnnyActi);
				break;
			case "30": // 脑残模板
				AppHelper.clearTabItem("maker", this);
				AppActivityStack.userIntent = 1;
				tabHost.setCurrentTab(1);
				Intent startNaocanm = new Intent(this,
						NaocanMubanActivity.class);
				startActivity(startNaocanm);
				break;
			case "31": // 吐槽模板
				AppHelper.clearTabItem("maker", this);
				AppActivityStack.userIntent = 1;
				tabHost.setCurrentTab(1);
				Intent startCaochao = new Intent(this,
						TocaoMakerActivity.class);

				startActivity(startCaochao);
				break;
			case "32": // 暴走模板
				AppHelper.clearTabItem("maker", this);
				AppActivityStack.userIntent = 1;
				tabHost.setCurrentTab(1);
				Intent startBzt = new Intent(this,
						RenroMexActivity.class);
				startActivity(startBzt);
				break;
			case "33": // 自创聊天
				AppActivityStack.userIntent = 0;
				tabHost.setCurrentTab(0);
				Intent startChatCreate = new Intent(this,
						ChatMakerActivity.class);
				startActivity(startChatCreate);
				break;
			case "34": // 表情制作
				AppHelper.clearTabItem("maker", this);
				AppActivityStack.userIntent = 1;
				tabHost.setCurrentTab(1);
				Intent startFaceCreate = new Intent(this,
						ValreNexActivity.class);
				startActivity(startFaceCreate);
				break;
			case "25": // 暴漫商城
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mGiftShopPushType(this);
				break;
			case "37": // WEB页
				AppHelper.clearTabItem("maker", this);
				AppActivityStack.userIntent = 1;
				tabHost.setCurrentTab(1);
				Intent startWeb = new Intent(this,
						WebMakerActivity.class);
				startActivity(startWeb);
				break;
			case "-111": // 新提醒
				AppHelper.clearTabItem("me", this);
				AppActivityStack.userIntent = 3;
				tabHost.setCurrentTab(3);
				// Reuses the launching intent so its extras are forwarded, but "type" is
				// overwritten with the int 0.
				Intent newNotice = getIntent();
				newNotice.setClass(this, NewCommentActivity.class);
				newNotice.putExtra("type", 0);
				startActivity(newNotice);
				break;
			case "27": // 单条文章
				AppHelper.clearTabItem("home", this);
				int articleId = getIntent().getIntExtra("articleId", -1);
			
				AppActivityStack.userIntent = 0;
				tabHost.setCurrentTab(0);
				Intent newsingarticle = new Intent(this,
						SingleArticleActivity.class);
				newsingarticle.putExtra("articleId", articleId);
				Logger.v("articleId", articleId + "");
				startActivity(newsingarticle);
				break;
			case "26": // 我
				AppHelper.clearTabItem("me", this);
				AppActivityStack.userIntent = 3;
				tabHost.setCurrentTab(3);
				break;
			case "24": // 任务中心
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mGiftTaskPushType(this);
				break;
			case "23": // 发现
				AppHelper.clearTabItem("discover", this);
				AppActivityStack.userIntent = 1;
				tabHost.setCurrentTab(1);
				break;
			case "22": // 首页
				AppHelper.clearTabItem("home", this);
				
				AppActivityStack.userIntent = 0;
				tabHost.setCurrentTab(0);
				// Resets the stored home_tab_id to 0 before asking the home activity to refresh.
				CacheUtils.getSp(this).edit().putInt("home_tab_id", 0).commit();
				
				// Read after setCurrentTab(0); the instanceof check skips the update if another
				// activity is current.
				Activity current = getCurrentActivity();
				if (current instanceof HomeContentTablayoutActivity) {
					HomeContentTablayoutActivity home = (HomeContentTablayoutActivity) current;
					home.onUpdate(false);
				}
				break;
			case "52":
				AppHelper.clearTabItem("check", this);
				AppActivityStack.userIntent = 2;
				tabHost.setCurrentTab(2);
				break;
			case "38": // 资料
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mInfoPushType(this);
				break;
			case "39": // 好友
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mFriendPushType(this);
				break;
			case "40": // 粉丝
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mFansPushType(this);
				break;
			case "41":
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mShenZuoPushType(this, 0);
				break;
			case "42": // 关注
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mFocusPushType(this);
				break;
			case "43": // 找人
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mFindFriendsPushType(this);
				break;
			case "44": // 消息盒子
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mMessagePushType(this);
				break;
			case "45": // 设置
				AppActivityStack.userIntent = 3;
				XiaomiReceiver.mSetPushType(this);
				break;
			case "46": // 他人个人中心
				AppActivityStack.userIntent = 3;
				tabHost.setCurrentTab(3);
				Intent intentPerson = getIntent();
				intentPerson.setClass(this, OtherCenterActivity.class);
				startActivity(intentPerson);
				break;
			case "48": // 频道详情
				AppActivityStack.userIntent = 1;
				tabHost.setCurrentTab(1);
				Intent intent = new Intent();
				intent.setClass(this, ChannelDetailsActivity.class);
				// The channel id comes from the "series_id" extra, default 0, and the activity
				// starts with FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("channel_id",
						getIntent().getIntExtra("series_id", 0));
				startActivity(intent);
				break;
			default:
				AppActivityStack.userIntent = 1;
				tabHost.setCurrentTab(1);
				break;
			}

			// Runs after every push case so the bar matches the userIntent the case set.
			refreshTabs();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	protected void onRestart() {
		// Drops pending what=0 messages from restartHandler before the activity restarts.
		restartHandler.removeMessages(0);
		super.onRestart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// onStop and onPause both send false; onResume may send true.
		sendGifPauseBroadcast(false);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		Constant.newCommHandler = this.commHandler;
		// "checkAt" works as a one-shot request: a value equal to homeTabTag jumps to tab 0 and is
		// then cleared.
		String tag = getSharedPreferences("checkAt", MODE_PRIVATE).getString("checkAt", "");
		if (tag != null && tag.equals(homeTabTag)) {
			tabHost.setCurrentTab(0);
			getSharedPreferences("checkAt", MODE_PRIVATE).edit().putString("checkAt", "").commit();
		}

		// Sent only while hasLoaded is false and the home tab is showing.
		if (false == hasLoaded && 0 == tabHost.getCurrentTab()) {
			sendGifPauseBroadcast(true);
		}

		/**
		 * 设备ID为空时从诸葛获取
		 */
		if (TextUtils.isEmpty(ShareConfig.DEVICE_ID)) {
			// Filled only when empty, so a device ID set elsewhere is kept.
			ShareConfig.DEVICE_ID = ZhugeSDK.getInstance().getDid();
		}

	}

	@Override
	protected void onPause() {
		Logger.i(TAG, "MainTabHostActivity onPause");
		super.onPause();
		Logger.d("de", "onPause");
		sendGifPauseBroadcast(false);

	}

	@Override
	protected void onDestroy() {
		Logger.i(TAG, "MainTabHostActivity onDestroy");
		// All cleanup shares one try block: a throw from any step skips the steps after it, and
		// super.onDestroy still runs.
		try {
			/**
			 * UM分享销毁
			 */
			UMShareAPI.get(this).release();
			ApplicationContext.mainTabHostActivity = null;

			/**
			 * 记录PUSH消息提醒时间
			 */
			saveLastNotifyTime();
			/**
			 * 诸葛
			 */
			ZhugeSDK.getInstance().flush(getApplicationContext());
			
			// Resets the onSaveInstanceState flag in the shared preferences to false.
			ApplicationContext.sharepre.edit().putBoolean("onSaveInstanceState",false).commit();
			unregisterReceiver(actionReceiver);
			
			// Only a task in RUNNING state is cancelled; a PENDING or FINISHED one is left as is.
			if (checkinTask != null && checkinTask.getStatus() == AsyncTask.Status.RUNNING) {
				checkinTask.cancel(true);
				checkinTask = null;
			}
			
			if (awardTask != null && awardTask.getStatus() == AsyncTask.Status.RUNNING) {
				awardTask.cancel(true);
				awardTask = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * 记录PUSH消息提醒时间
	 */
	private void saveLastNotifyTime() {
		// Stores the current time in milliseconds under last_notifa_time in the "data"
		// preferences.
		SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("last_notifa_time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Checked before the reset timer is scheduled; while true, no timer is scheduled.
	 */
	Boolean exitTimerCancelled = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down is always consumed; the key-up is passed on, and onBackPressed is empty.
		// If the video player does not take the press: with hasLoaded, a pause broadcast is sent.
		// With no exit pending, a push launch (non-empty type, appOpen not 0, type not "21")
		// finishes at once; otherwise exitPending is set, a toast is shown, and ExitResetTask runs
		// after 2000 ms. A press while exitPending is true finishes.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!JCVideoPlayer.backPress()) {
				if (hasLoaded) {
					sendGifPauseBroadcast(true);
				} else if (!exitPending) {

					if (!TextUtils.isEmpty(getIntent().getStringExtra("type")) && getIntent().getIntExtra("appOpen", -1) != 0
							&& !"21".equals(getIntent().getStringExtra("type"))) {
						finish();
					} else {
						exitPending = true;
						Timer timer = new Timer();
						ExitResetTask timerTask = new ExitResetTask(this);
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						if (!exitTimerCancelled) {
							timer.schedule(timerTask, 2000);
						}
					}
				} else {
					finish();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Set true by the first back press; while true, the next back press finishes the activity.
	 */
	Boolean exitPending = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FIRSTLOAD) {
			getTabHost().setCurrentTab(1);
		}
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Left empty because the back key is fully handled in dispatchKeyEvent.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * The action and the extra key are the same string; isPause is carried as a boolean extra.
	 */
	private void sendGifPauseBroadcast(boolean isPause) {
		final Intent intent = new Intent("CommonArticleAdapter.pause.gif");
		intent.putExtra("CommonArticleAdapter.pause.gif", isPause);
		sendBroadcast(intent);
	}

	/**
	 * Read by fetchNotice to decide whether a matching lastUrl skips the notice request.
	 */
	boolean noticeShown = false;
	/**
	 * 全局广播
	 */
	BroadcastReceiver actionReceiver = new MainActionReceiver(this);

	
	/**
	 * 显示每日签到的Dialog.
	 */
	private void loadCheckinNotes(){
		// Without a network, nothing is requested and checkinTask keeps its old value.
		if(AppUtils.isNetworkAvailable(this)){
			UserApi userApi = new UserApi();
			checkinTask = userApi.loadCheckinNotes(MUrl.getCheckinUrl(), new CheckinNotesListener(this));
		}
	}
	
	//-----签到Dialog Begin------//
	private String signInPrefKey = "maintabhostactivity_sign_in";
	
	/**
	 * Builds a new dialog each call and replaces the field; the close button dismisses through
	 * this field.
	 */
	void showSignInDialog(CheckinNotes checkinNotes){
		signInDialog = new SignInDialog(this, R.style.VoteDialog,checkinNotes);
		signInDialog.show(); 
	}
	
	/**
	 * Shared between showCheckinResult, which appends award dialogs, and showToastQueue, which
	 * removes them from the front.
	 */
	private List<Dialog> dialogQueue = new ArrayList<Dialog>();
	
	/**
	 * Stores the task in awardTask so onDestroy can cancel it; without a network, only a toast is
	 * shown.
	 */
	void performCheckin() {
		if(AppUtils.isNetworkAvailable(MainTabHostActivity.this)){
			awardTask = new CheckinAwardTask(MainTabHostActivity.this);
			awardTask.execute();
		}else{
			AppUtils.showToast("你的网络正在开小差儿");
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void showCheckinResult(Object result) {
		// Only a List result is used. For example, two awards queue two dialogs showing each
		// award's count, and showToastQueue shows the first.
		if(null != result && result instanceof List<?>){
			List<CheckinAward> as = (List<CheckinAward>) result;
			for (int i = 0; i < as.size(); i++) {
				final Dialog somethingChangedToast = new Dialog(this, R.style.dialog);
				somethingChangedToast.setContentView(R.layout.layout_checkin_success_toast);
				((TextView)somethingChangedToast.findViewById(R.id.count_tv)).setText("" + as.get(i).getNum());
				somethingChangedToast.setCanceledOnTouchOutside(true);
				dialogQueue.add(somethingChangedToast);
			}
			showToastQueue(dialogQueue);
		}
	}
	
	/**
	 * Daily sign-in dialog built from CheckinNotes, with close, sign-in and not-remind clicks
	 * handled in one onClick.
	 */
	class SignInDialog extends Dialog implements View.OnClickListener{
		
		TextView notRemindIcon;
		TextView notRemindIconAlt;
		TextView signedDaysText;
		TextView addMoneyText;
		TextView notRemindText;
		CheckinNotes checkinNotes;
		
		public SignInDialog(Context context, int theme,CheckinNotes checkinNotes) {
			super(context, theme);
			this.checkinNotes = checkinNotes;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_sign_in_dialog);
			setCanceledOnTouchOutside(true);
			addMoneyText = (TextView) findViewById(R.id.sign_in_add_money);
			signedDaysText = (TextView) findViewById(R.id.signed_in_day_count);
			notRemindIcon = (TextView) findViewById(R.id.not_remind);
			notRemindIconAlt = (TextView) findViewById(R.id.not_remind_0);
			notRemindText = (TextView) findViewById(R.id.not_remind_tv);
			notRemindIconAlt.setTypeface(ApplicationContext.mIconfont);
			notRemindIcon.setTypeface(ApplicationContext.mIconfont);
			notRemindText.setOnClickListener(this);
			findViewById(R.id.close_iv).setOnClickListener(this);
			findViewById(R.id.sign_in).setOnClickListener(this);
			
			/**
			 * 本月签到天数
			 */
			int addMoney = checkinNotes.getCheckinCalendars().get(0).getAwards().get(0).getNum();
			// The styled span runs from the end of the fixed prefix to the end of the count. For
			// example, with 5 checked days the prefix has length 6 and "本月已签到 5" has length 7, so
			// only "5" is styled. addMoney reads the first award of the first calendar entry, so
			// empty lists throw here.
			SpannableString ss = new SpannableString("本月已签到 " + checkinNotes.getCheckedList().size() + " 天");
			ss.setSpan(new TextAppearanceSpan(MainTabHostActivity.this, R.style.style0), "本月已签到 ".toString().length(),
					("本月已签到 " + checkinNotes.getCheckedList().size()).toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			signedDaysText.setText(ss, TextView.BufferType.SPANNABLE);
			
			/**
			 * +N 尼玛币
			 */
			SpannableString ss1 = new SpannableString("+" + addMoney + " 尼玛币");
			// Styles "+N" only; for example, addMoney 20 gives "+20", styling indices 0 to 2.
			ss1.setSpan(new TextAppearanceSpan(MainTabHostActivity.this, R.style.style0), 0,
					("+" + addMoney).toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			addMoneyText.setText(ss1, TextView.BufferType.SPANNABLE);
		}

		@Override
		public void onClick(View v) {
			// Not-remind flips signInPrefKey from its current value, default true, and recolours
			// the text to match; onCreate checks this key before loading notes next time.
			switch (v.getId()) {
			case R.id.close_iv:
				signInDialog.dismiss();
				break;
			case R.id.sign_in:
				performCheckin();
				break;
			case R.id.not_remind_tv:
				SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
				if(ApplicationContext.sharepre.getBoolean(signInPrefKey, true)){
					editor.putBoolean(signInPrefKey,false);
					notRemindText.setTextColor(MainTabHostActivity.this.getResources().getColor(R.color.chat_room_tips_text_color_night));  
				}else{
					editor.putBoolean(signInPrefKey, true);
					notRemindText.setTextColor(MainTabHostActivity.this.getResources().getColor(R.color.chat_room_tips_text_color_day));
				}
				editor.commit();
				break;
			}
		}
	}
	
	/**
	 * Shows the head of the list and gives the rest of the same list to a ToastDismissListener. A
	 * null or empty list does nothing; a null head is removed without showing anything.
	 */
	void showToastQueue(List<Dialog> queue) {
		if(null != queue && queue.size() > 0){
			Dialog d = queue.remove(0);
			if(null != d){
				d.setOnDismissListener(new ToastDismissListener(this,queue));
				d.findViewById(R.id.checkin_success_toast).setOnClickListener(new ToastClickListener(this, d));
				d.show();
			}
		}
	}
	
	/**
	 * 尼玛提示
	 */
	void showFirstStartTip() {
		// Shows only while first_start_home_tip is true, which is its default, and reuses one
		// dialog instance.
		if (ApplicationContext.sharepre.getBoolean("first_start_home_tip", true)) {
			if (null == startTipDialog)
				startTipDialog = new FirstStartTipDialog(this, R.style.dialog);
			startTipDialog.show();
		}
	}
	
	/**
	 * Tip dialog that cannot be dismissed by touching outside; only its tip view's click listener
	 * handles it.
	 */
	class FirstStartTipDialog extends Dialog {

		public FirstStartTipDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_frist_start_tip);
			setCanceledOnTouchOutside(false);
			// The home tip view is made visible here, and its click is handled by
			// FirstStartTipClickListener.
			View tip_home = findViewById(R.id.first_start_tip_home);
			tip_home.setVisibility(View.VISIBLE);
			findViewById(R.id.first_start_tip_home).setOnClickListener(new FirstStartTipClickListener(this));
		}
	}
	//-----签到Dialog End------//
}
