/*
 * Paged list of the logged-in user's articles, or of their favourites when the "type" extra is not
 * 0, shown in a RecyclerView with pull-to-refresh and load-more. loadRank is the single loading
 * path: it checks the network and the isLoading and hasMore flags, sets pageNum, then asks UserApi
 * for the page from buildProductionUrl with ProductionLoadCallback. The refresh, scroll and
 * first-layout listeners and the friend-change receiver are all given this activity. With no
 * logged-in user, onCreate finishes the screen after setting it up.
 */
package com.telrivo.android.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.NewCommentActivity;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.telrivo.android.systembar.SystemBarTint;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewMyProduction extends BaseActivity implements View.OnClickListener, ActivityContextProvider {
	private static final String LOG_TAG = NewMyProduction.class.getSimpleName();
	RelativeLayout loadFailLayout;
	TextView loadFailText;
	ImageView loadFailImage;
	Button loadFailBtn;
	SwipeRefreshLayout refreshLayout;
	RecyclerView recyclerView;
	/**
	 * isLoading blocks overlapping requests and hasMore stops load-more; loadRank sets isLoading
	 * before each request and sets hasMore back to true on every refresh.
	 */
	boolean isLoading;
	boolean hasMore;
	/**
	 * Starts at 0; a refresh sets it to 1, and each load-more adds one before the URL is built, so
	 * a first load-more without a refresh asks for page 1.
	 */
	int pageNum = 0;
	private int pageSize = 10;
	private UserApi.LoadTask loadTask;
	private int rankCount;

	List<SuperArticle> productions;
	ArticleAdapter adapter;
	private boolean dataLoaded;
	private View backBtn;
	private TextView bellBtn;
	private View lineView;
	private TextView titleTv, messageNumTv;
	int type;
	int selectId;

	private SystemBarTint systemBarTint;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		systemBarTint = AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.new_my_production);
		// Type 0 selects the user's own works; any other value selects favourites, both in the
		// title and in the URL.
		type = getIntent().getIntExtra("type", 0);
		selectId = getIntent().getIntExtra("selectId", 0);
		productions = new ArrayList<>();
		initViews();
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		Log.i(LOG_TAG,"hello " + buildProductionUrl());
		registerFriendChangeReceiver();
		// finish runs after the receiver is registered, and onDestroy still unregisters it.
		if (ApplicationContext.user == null){
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The status bar goes fully transparent in landscape and opaque in portrait; other
		// orientations leave it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			systemBarTint.setStatusBarAlpha(0f);
		}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			systemBarTint.setStatusBarAlpha(1f);
		}
	}

	private void registerFriendChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telrivo.andorid.add_or_delete_friends_success");
		registerReceiver(receiver,filter);
	}

	private BroadcastReceiver receiver = new ProductionReceiver(this);
	private void initViews() {
		loadFailLayout = (RelativeLayout) findViewById(R.id.load_fail);
		loadFailText = (TextView) findViewById(R.id.load_fail_text);
		loadFailImage = (ImageView) findViewById(R.id.load_fail_image);
		loadFailBtn = (Button) findViewById(R.id.load_fail_btn);
		loadFailBtn.setOnClickListener(this);
		backBtn = findViewById(R.id.my_back_btn);
		titleTv = (TextView) findViewById(R.id.my_title_tv);
		lineView = findViewById(R.id.my_line);
		bellBtn = (TextView)findViewById(R.id.my_bell_btn);
		messageNumTv = (TextView)findViewById(R.id.my_message_num_tv);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleTv.setVisibility(View.VISIBLE);
		bellBtn.setTypeface(ApplicationContext.mIconfont);
		// Only type 0 shows the bell and the message button.
		if (type == 0) {
			titleTv.setText("我的神作");
			bellBtn.setVisibility(View.VISIBLE);
			findViewById(R.id.my_message_btn).setVisibility(View.VISIBLE);
		}else {
			titleTv.setText("我的收藏");
		}
		lineView.setVisibility(View.VISIBLE);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullDownView);
		if (AppUtils.isNightMode()){
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
		}else{
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
		}
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		recyclerView = (RecyclerView) findViewById(R.id.lv_rank_list);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
		adapter = new ArticleAdapter(recyclerView, productions,this);
		adapter.setTopHeight(AppUtils.canImm() ? 0 : AppUtils.getStatusBarHeight(this));
		adapter.useFooterView(true);
		recyclerView.setAdapter(adapter);
		// productions is created in onCreate before initViews, so this branch runs and dataLoaded
		// is already true; after that, loadRank calls with reload true return early.
		if (productions != null) {
			adapter.setInfos(productions);
			dataLoaded = true;
		}
		try {
			String num = getIntent().getStringExtra("bell_num");
			Boolean fromPush = getIntent().getBooleanExtra("fromPush", false);
			// "-1" counts as no number. Otherwise only digit characters are kept, so "12+" becomes
			// "12".
			num = "-1".equals(num) ? "" : num;
			char[] nums = num.toCharArray();
			StringBuffer sb = new StringBuffer();
			for (char n : nums) {
				String value = String.valueOf(n);
				if (StringUtils.isNumeric(value)) {
					sb.append(value);
				}
			}
			num = sb.toString();
			// Opened from a push, the raw extra is used without filtering.
			if (fromPush){
				num = getIntent().getStringExtra("bell_num");
			}
			// An empty or non-numeric string makes Integer.valueOf throw, and a null extra fails
			// at toCharArray; the catch leaves the badge as it was. Example: "-1" becomes "" and
			// throws, while "5" shows 5 and selects the bell.
			int count = Integer.valueOf(num);
			if (count > 0) {
				messageNumTv.setText(num);
				bellBtn.setSelected(true);
				messageNumTv.setVisibility(View.VISIBLE);
			}else{
				bellBtn.setSelected(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after the try so the bell stays clickable even when parsing fails.
		bellBtn.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		adapter.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onBackPressed() {
		// The video player gets the first chance to handle back; the activity closes only when
		// backPress returns false.
		if (!JCVideoPlayer.backPress()){
			super.onBackPressed();
		}
	}

	public void loadRank(final boolean refresh, boolean reload) {
		loadFailLayout.setVisibility(View.GONE);
		if (reload && dataLoaded) {
			return;
		}
		dataLoaded = true;
		// Offline, the spinner and footer are hidden. With an empty list the full-screen failure
		// view and retry button appear; otherwise only a toast is shown.
		if (!AppUtils.isNetworkAvailable(this)){
			refreshLayout.setRefreshing(false);
			adapter.hideFooterView();
			if (productions == null || productions.size() == 0) {
				loadFailLayout.setVisibility(View.VISIBLE);
				loadFailBtn.setVisibility(View.VISIBLE);
				loadFailImage.setImageResource(R.drawable.data_tip_2);
				loadFailText.setText("未连接到网络");
				loadFailBtn.setText("刷新重试");
			}else{
				AppUtils.showToast("未连接到网络，请检查网络重试");
			}
			return;
		}
		// A refresh turns the spinner on and sets hasMore back to true before the guard, so only
		// an active load can block it.
		if (refresh) {
			refreshLayout.setRefreshing(true);
			hasMore = true;
		}
		if (isLoading || !hasMore) {
			Logger.i(LOG_TAG,"isLoading ..... + !hasMore");
			return;
		}
		// Example: after a refresh pageNum is 1, and the next two load-mores request pages 2 and
		// 3.
		if (refresh) {
			pageNum = 1;
		} else {
			pageNum++;
		}
		// A new request first cancels the previous task, so at most one task is kept in loadTask.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (pageNum == 1){
		}
		Logger.i(LOG_TAG,"pageNum = " + pageNum);
		isLoading = true;
		// isLoading is set before the request, and the URL reads the pageNum just updated.
		loadTask = new UserApi().loadProductionData(buildProductionUrl(), new ProductionLoadCallback(this));
	}

	private String buildProductionUrl() {
		// Returns an empty string when no user is logged in, so the log call in onCreate does not
		// touch a null user.
		return ApplicationContext.user != null?
				MUrl.getMyProductionAndMyZanUrl(type,ApplicationContext.user.getUid(),pageNum,pageSize,"") : "";
	}

	private EndlessRecyclerOnScrollListener scrollListener = new ProductionScrollListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_btn:
			loadFailLayout.setVisibility(View.GONE);
			loadRank(true, false);
			break;
		case R.id.my_back_btn:
			adapter.onPause();
			finish();
			break;
		case R.id.my_bell_btn:
			// Stores "-1" under "me-3" in "push_sp_child", clears the badge and opens
			// NewCommentActivity.
			getSharedPreferences("push_sp_child", MODE_PRIVATE).edit().putString("me-3", "-1").commit();
			messageNumTv.setText("");
			bellBtn.setSelected(false);
			startActivity(new Intent(this,NewCommentActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	public Activity getActivityContext() {
		return this;
	}
	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.onDestroy();
		}
		UMShareAPI.get(this).release();
		super.onDestroy();
		// The receiver registered in registerFriendChangeReceiver is dropped here, after the adapter and
		// share API are released.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also passed to UMShareAPI.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
