/*
 * Shows the logged-in user's subscriptions in a paged ListView with pull-to-refresh, plus a
 * broadcast receiver that is registered in onCreate and removed in onDestroy. loadSubscribes
 * handles every load: it checks network and login, adjusts page and pageSize, stops paging past
 * the server's total pages, then hands the request to SubscribeLoadCallback. Failures show a panel
 * whose button either retries or calls ApplicationContext.getUser.
 */
package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.adapter.SubscribeListAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SubscribeChannelEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.view.TouchInterctSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;

/**
 * 我的订阅界面
 * 
 */
public class PeopleSubscribeActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "PeopleSubscribeActivity";

	// 数据功能区域
	ListView listView;
	SubscribeListAdapter adapter;
	int page = 1;
	private int pageSize = 20;
	/**
	 * Last parsed response, null until one arrives; its total page count is the limit for scroll
	 * paging.
	 */
	SubscribeChannelEntity subscribeEntity;

	// 界面控制区域
	RelativeLayout noNetworkLayout;
	RelativeLayout loadFailLayout;
	private TextView findFriendTip;
	private Button loadFailButton;
	private TouchInterctSwipeRefreshLayout refreshLayout;
	/**
	 * Position of the last visible row; it is refreshed on every onScroll and read when the scroll
	 * state changes.
	 */
	private int lastVisibleItem = 0;

	private TextView titleText;
	private TextView backText;
	/**
	 * Set just before each request, so a second call cannot send another while one is outstanding.
	 */
	boolean loading = false;

	// 界面事件区域
	private AdapterView.OnItemClickListener itemClickListener = new SubscribeItemClickListener(this);

	// 广播接收器
	private BroadcastReceiver actionReceiver = new SubscribeActionReceiver(this);

	/**
	 * Registered in onCreate and removed in onDestroy, so the receiver lives exactly as long as
	 * the activity.
	 */
	private void registerActions() {
		IntentFilter ift = new IntentFilter();
		ift.addAction("action_theme_changed_next");
		ift.addAction("action_subscribe_channel");
		ift.addAction("com.android.telrivo.login_success");
		ift.addAction("确定");
		registerReceiver(actionReceiver, ift);
	}

	private void unregisterActions() {
		unregisterReceiver(actionReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_subscribe);
		AppUtils.setSystemBarAppColor(this);

		initViews();
		applyTheme();
		// The first load is not a reset, so it asks for page 1 with 20 items without showing the
		// spinner. It also skips the total-pages check, because subscribeEntity is still null.
		loadSubscribes(false);
		registerActions();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.my_title_tv);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("我的订阅");
		backText = (TextView) findViewById(R.id.my_back_btn);
		backText.setTypeface(ApplicationContext.mIconfont);
		backText.setOnClickListener(this);
		backText.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.channel_listview);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_rl);
		loadFailLayout = (RelativeLayout) findViewById(R.id.load_fail);
		findFriendTip = (TextView) findViewById(R.id.find_friend_tip);
		loadFailButton = (Button) findViewById(R.id.load_fail_btn);
		loadFailButton.setOnClickListener(this);
		loadFailLayout.setOnClickListener(this);

		refreshLayout = (TouchInterctSwipeRefreshLayout) findViewById(R.id.pullDownView_channel);
		// 设置下拉显示的提示位置
		refreshLayout.setProgressViewOffset(false, 0, AppUtils.dip2px(ContextUtil.getContext(), 100));
		refreshLayout.setOnRefreshListener(new SubscribeRefreshListener(this));

		adapter = new SubscribeListAdapter(this, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new SubscribeScrollListener());
	}

	/**
	 * Scrolls to the top and reloads from page 1; exceptions are printed rather than thrown.
	 */
	public void onUpdateAuto(boolean isAuto) {
		try {
			listView.setSelection(0);
			loadSubscribes(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyTheme() {
		if (AppUtils.isNightMode()) {
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
		} else {
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
		}
	}

	/**
	 * Network is checked before login, so a user who is offline sees the network message even when
	 * logged out.
	 */
	final void loadSubscribes(final boolean reset) {
		if (!AppUtils.isNetworkAvailable(ContextUtil.getContext())) {
			showLoadFail(false);
		} else {
			if (ApplicationContext.user == null) {
				showLoadFail(true);
			} else {
				// A reset restores the shape of the first request, page 1 with 20 items.
				if (reset) {
					refreshLayout.setRefreshing(true);
					page = 1;
					pageSize = 20;
				}

				// Later pages use 10 items. The first 20 items already cover 10-item pages 1 and
				// 2, so page 2 is moved to 3. Example: page 2 on entry becomes page 3 with size
				// 10, which asks for items 21 to 30.
				if (page > 1) {
					if (page == 2) {
						page++;
					}
					pageSize = 10;
				}

				// Once page passes the server's total page count, the footer is hidden and no
				// request is sent. The check is skipped before the first response, when
				// subscribeEntity is still null. Before page 3 loads, the totals come from the 20-item
				// request, where it is page 2.
				int checkPage = page == 3 ? 2 : page;
				if (!reset && subscribeEntity != null && checkPage > subscribeEntity.getMeta().getTotalPages()) {
					listView.findViewWithTag("footview").setVisibility(View.GONE);
					return;
				}

				// Checked after the page adjustment, so a call blocked here has still changed page
				// and pageSize.
				if (loading) {
					return;
				}
				loading = true;
				HttpUtils.doGet(MUrl.getSubscribeListUrl(page, pageSize), new SubscribeLoadCallback(this));
				// Returns before the spinner is stopped below; only the failure paths reach that
				// line.
				return;
			}
		}

		refreshLayout.setRefreshing(false);
	}

	/**
	 * A login value of true gives the not-logged-in message and a login button; false gives the
	 * network message and a retry button. The separate no-network layout is hidden so that only
	 * this panel shows.
	 */
	private void showLoadFail(boolean login) {
		loadFailLayout.setVisibility(View.VISIBLE);
		if (login) {
			findFriendTip.setText("还未登录？快去登录吧~");
			loadFailButton.setText("登录");
		} else {
			findFriendTip.setText("未链接到网络");
			loadFailButton.setText("刷新重试");
		}
		if (noNetworkLayout.getVisibility() == View.VISIBLE) {
			noNetworkLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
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

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterActions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.load_fail_btn:
			// A logged-in user retries from page 1; otherwise ApplicationContext.getUser is called
			// with this activity instead of loading.
			if (AppUtils.isNetworkAvailable(ContextUtil.getContext())) {
				if (ApplicationContext.user != null) {
					loadSubscribes(true);
				} else {
					ApplicationContext.getUser(true, this);
				}
			} else {
				AppUtils.showNoNetToast();
			}
			break;
		}
	}

	class SubscribeScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// lastVisibleItem equals adapter.getCount() when the row just after the adapter's
			// items is visible. Example: 20 items, with first visible 14 and 7 rows visible, give
			// 14 + 7 - 1 = 20. Any state other than touch scrolling, meaning idle or fling,
			// triggers the load.
			if (lastVisibleItem == adapter.getCount() && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				View moreView = listView.findViewWithTag("footview");
				// The footer and the list get the night or day item background before the footer
				// is shown.
				if (AppUtils.isNightMode()) {
					moreView.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_night));
					view.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_night));
				} else {
					moreView.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_day));
					view.setBackgroundColor(getResources().getColor(R.color.common_item_bg_white_black_color_day));
				}
				moreView.setVisibility(View.VISIBLE);
				loadSubscribes(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}
	}

}
