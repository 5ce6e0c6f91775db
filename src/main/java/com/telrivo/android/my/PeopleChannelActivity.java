/*
 * Lists a user's channels in a paged, pull-to-refresh ListView. The "type" and "user_id" extras
 * decide both the title and which list URL is requested. The own-list URL is used when type is
 * "my" or when the id equals the logged-in user's uid; otherwise the other-user URL is used.
 * loadChannels is the single entry point for the first load, refresh, retry and scroll paging, and
 * ChannelLoadCallback receives each response together with the reset flag.
 */
package com.telrivo.android.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.adapter.ChannelListAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.PeopleChannelEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的频道界面
 * 
 */
public class PeopleChannelActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "DiscoveryChannelFragment";

	// 数据区域
	ChannelListAdapter adapter;
	/**
	 * Page of the last request. A reset sets it to 1, and each paging call adds one before
	 * building the URL.
	 */
	int page = 1;
	private int pageSize = 20;
	List<PeopleChannelEntity.ChannelsEntity> channels = new ArrayList<PeopleChannelEntity.ChannelsEntity>();
	boolean loading;
	/**
	 * Defaults to false and is set true only by a reset load that passes the network check, so
	 * scroll paging stays off until such a load happens.
	 */
	boolean hasMore;
	String channelType = "";
	
	private int userId;

	SwipeRefreshLayout refreshLayout;

	// 界面区域
	private ListView listView;
	RelativeLayout loadFailLayout;
	TextView loadFailText;
	Button loadFailButton;
	ImageView loadFailImage;

	private TextView titleText;
	private TextView backText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_people_channel);
		// May be null when the extra is absent; every comparison uses "my".equals, so null is
		// treated as another user's list.
		channelType = getIntent().getStringExtra("type");
		// Defaults to 0 when the extra is missing.
		userId = getIntent().getIntExtra("user_id", 0);
		initViews();
		// Starts with a reset load, which also shows the refresh spinner.
		loadChannels(true);
	}

	private void initViews() {
		loadFailLayout = (RelativeLayout) findViewById(R.id.load_fail);
		loadFailText = (TextView) findViewById(R.id.load_fail_text);
		loadFailImage = (ImageView) findViewById(R.id.load_fail_image);
		loadFailButton = (Button) findViewById(R.id.load_fail_btn);
		loadFailButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.my_title_tv);
		titleText.setVisibility(View.VISIBLE);
		if ("my".equals(channelType)) {
			titleText.setText("我的频道");
		} else {
			titleText.setText("TA的频道");
		}
		backText = (TextView) findViewById(R.id.my_back_btn);
		backText.setTypeface(ApplicationContext.mIconfont);
		backText.setOnClickListener(this);
		backText.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.channel_listview);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullDownView_channel);
		if (AppUtils.isNightMode()) {
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
		} else {
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
		}
		refreshLayout.setOnRefreshListener(new ChannelRefreshListener(this));

		adapter = new ChannelListAdapter(this, listView, channels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChannelItemClickListener(this));
		listView.setOnScrollListener(new ChannelScrollListener());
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

	/**
	 * A reset restarts from page 1 with hasMore set to true; otherwise the next page is requested.
	 * Example: after a reset the page is 1, one scroll load asks for page 2 with 20 items, and the
	 * next asks for page 3.
	 */
	final void loadChannels(final boolean reset) {
		// While loading is true, every call returns here, so scrolling and pull-to-refresh cannot
		// send overlapping requests.
		if (loading)
			return;

		if (!AppUtils.isNetworkAvailable(this)) {
			// Without network, the spinner is stopped and page is left as it was. An empty list
			// gets the full failure panel, while a list that already has rows gets only a toast.
			refreshLayout.setRefreshing(false);
			if (channels == null || channels.size() == 0) {
				loadFailLayout.setVisibility(View.VISIBLE);
				loadFailButton.setVisibility(View.VISIBLE);
				loadFailImage.setImageResource(R.drawable.data_tip_2);
				loadFailText.setText("未连接到网络");
				loadFailButton.setText("刷新重试");
			} else {
				AppUtils.showToast("未连接到网络，请检查网络重试");
			}
			return;
		}

		loading = true;
		if (reset) {
			page = 1;
			refreshLayout.setRefreshing(true);
			hasMore = true;
		} else {
			page++;
		}

		String channelUrl = "";
		if ("my".equals(channelType)) {
			channelUrl = MUrl.getMyChannelListUrl(page, pageSize);
		} else {
			// Viewing one's own id through the other-user entry still requests the own-channel
			// URL; with no logged-in user, the other-user URL is used.
			if (ApplicationContext.user != null && ApplicationContext.user.getUid() == userId){
				channelUrl = MUrl.getMyChannelListUrl(page, pageSize);
			}else{
				channelUrl = MUrl.getOtherPeopleChannelListUrl(page, pageSize, userId);
			}
		}

		HttpUtils.doGet(channelUrl, new ChannelLoadCallback(this, reset));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.load_fail_btn:
			// Hides the panel before retrying; if the network is still down, loadChannels shows it
			// again.
			loadFailLayout.setVisibility(View.GONE);
			loadChannels(true);
			break;
		default:
			break;
		}
	}

	class ChannelScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires only when scrolling has stopped, the last position, footer included, is on
			// screen, and more pages are expected. Example: with getCount at 21, the last visible
			// position must be 20.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hasMore) {
				// The footer is found by its tag and may be absent, hence the null check.
				View moreView = listView.findViewWithTag("footview");
				if (null != moreView) {
					moreView.setVisibility(View.VISIBLE);
				}

				loadChannels(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}

}
