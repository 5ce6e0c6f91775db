/*
 * Shows a paged list of user entries for the signed-in user, with one tab for followings and one
 * for followers. loadData picks the page and asks DataLoader for it with a new FunsDataCallback.
 * On page 1 the callback replaces the list; on later pages it appends. It then sets hasMore from
 * the count carried by the first entry and posts message 1 so the handler refreshes the adapter.
 * Reaching the list end, pull-to-refresh, tab taps and the no-data view all go back through
 * loadData, sharing page, tab, loadFailed, hasMore and totalCount.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.adapter.FunsAdapter;
import com.sky.manhua.entity.Fun;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgFunsListActivity extends Activity implements View.OnClickListener,
		PullToRefresh.UpdateListener {
	private ListView listView;
	FunsAdapter adapter;
	ArrayList<Fun> funs;
	private PullToRefresh refreshView;
	/**
	 * One-based page last requested. First loads and refreshes reset it to 1, and only a next-page
	 * request raises it.
	 */
	private int page = 1;
	private DataLoader api;
	/**
	 * Set by an empty or null response and by the no-data tap. While it is set, a non-refresh
	 * loadData re-requests the current page instead of moving on.
	 */
	private boolean loadFailed = false;
	private TextView noDataView;
	private LinearLayout loadLayout;
	boolean hasMore = true;
	/**
	 * Total read from the first entry of page 1. A value of -1 marks the list as complete.
	 */
	int totalCount = 0;
	private int lastVisibleItem;

	private View focusView, funsView;
	private String tab = "focus";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_funs_list_activity);
		funs = new ArrayList<Fun>();
		
		api = new DataLoader();
		initViews();
		loadData(true, false, false);
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.msg_focus).setOnClickListener(this);
		findViewById(R.id.msg_funs).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		focusView = findViewById(R.id.msg_focus_view);
		funsView = findViewById(R.id.msg_funs_view);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.msg_funs_list);
		adapter = new FunsAdapter(funs, this, listView);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(new ScrollLoadListener());
		refreshView = (PullToRefresh) findViewById(R.id.pullDownView);
		refreshView.setUpdateHandle(this);
		refreshView.setUpdateDate("第一次的时间");
	}

	/**
	 * 加载信息数据
	 * 
	 * @param isFirst
	 *            是否第一次刷新到此页面；
	 * @param shouldAddPage
	 *            是否应该加一页；
	 * @param isRefresh
	 *            是否是刷新操作；
	 */
	final void loadData(boolean isFirst, boolean shouldAddPage,
			boolean isRefresh) {
		// Branch order matters: the failure branch comes before shouldAddPage, so the footer retry
		// and a scroll after a failure reload the page that failed. With all three flags false and
		// loadFailed clear, no request is made.
		if (isFirst) {
			page = 1;
			api.loadMsgFuns(buildUrl(page), new FunsDataCallback());
		} else if (loadFailed && !isRefresh) {
			if (page == 1) {
				api.loadMsgFuns(buildUrl(page), new FunsDataCallback());
			} else {
				api.loadMsgFuns(buildUrl(page), new FunsDataCallback());
			}
		} else if (shouldAddPage) {
			page++;
			api.loadMsgFuns(buildUrl(page), new FunsDataCallback());
		} else if (isRefresh) {
			page = 1;
			api.loadMsgFuns(buildUrl(page), new FunsDataCallback());
		}
	}

	private String buildUrl(int page) {
		// Gives an empty string when getUser returns null. Otherwise the uid and page go into the
		// followings or followers path, e.g. page 3 on the "funs" tab ends in
		// "followers?...&page=3".
		return ApplicationContext.getUser(true, this) == null ? "" : 
			(tab == "focus" ? ("http://api.comics.example/api/v2/users/"
					+ ApplicationContext.user
							.getUid() + "/followings?client_id=YOUR_CLIENT_ID&page="
					+ page) : (tab == "funs" ? ("http://api.comics.example/api/v2/users/"
					+ ApplicationContext.user
							.getUid() + "/followers?client_id=YOUR_CLIENT_ID&page="
					+ page) : ""));
	}

	class FunsDataCallback implements DataLoader.DataCallback {
		private FunsDataCallback() {
		}

		@Override
		public void dataBack(String msg, List<?> data) {
			loadLayout.setVisibility(View.GONE);
			updateRefreshTime();

			findViewById(R.id.load_layout).setVisibility(View.GONE);
			ArrayList<Fun> dataList = (ArrayList<Fun>) data;
			// Empty or null data counts as a failure, handled by the current page. On page 1 the
			// list is emptied and the no-data view shown; on later pages the footer becomes a
			// tap-to-retry prompt.
			if (dataList == null || dataList.size() == 0) {
				loadFailed = true;
				Logger.i("test", "加载失败==数量: " + funs.size());
				if (page == 1) {
					funs.clear();
					handler.sendEmptyMessage(1);
					noDataView.setVisibility(View.VISIBLE);
				} else {
					final View view = listView.findViewWithTag("footview");
					view.setVisibility(View.VISIBLE);
					final TextView tv = (TextView) view
							.findViewById(R.id.load_tip_info);
					view.findViewById(R.id.secondBar).setVisibility(View.GONE);
					tv.setText("网络异常,点击重试!");
					tv.setClickable(true);
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// loadFailed is still true here, so this call takes the retry branch
							// and reloads the same page without incrementing.
							loadData(false, true, false);
							tv.setText("");
							tv.setClickable(false);
							view.findViewById(R.id.secondBar).setVisibility(
									View.VISIBLE);
						}
					});
				}

			} else {
				loadFailed = false;
				noDataView.setVisibility(View.GONE);
				// Replacing on page 1 keeps rows from before a refresh or tab switch out of the
				// list; totalCount is read only here.
				if (page == 1) {
					funs.clear();
					funs.addAll(dataList);
					totalCount = funs.get(0).getCount();
				} else {
					funs.addAll(dataList);
				}
				Logger.i("test", "加载成功==粉丝列表数量: " + funs.size());
				// Example: with totalCount 45, hasMore turns false once responses bring the list
				// to 45 rows, and scrolling stops requesting pages.
				if (totalCount == funs.size() || totalCount == -1) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onUpdate() {
		// The failure branch excludes refreshes, so pull-to-refresh always reaches the isRefresh
		// branch and reloads from page 1.
		loadData(false, false, true);
	}

	private void updateRefreshTime() {
		refreshView.endUpdate(AppUtils.getUpdateTime());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.no_data:
			loadLayout.setVisibility(View.VISIBLE);
			// Setting loadFailed first is required: with all flags false, loadData would otherwise
			// match no branch and load nothing.
			loadFailed = true;
			noDataView.setVisibility(View.GONE);
			loadData(false, false, false);
			break;
		case R.id.search_btn:
			intent = new Intent(this, MsgSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.msg_focus:
			loadLayout.setVisibility(View.VISIBLE);
			tab = "focus";
			focusView.setVisibility(View.VISIBLE);
			funsView.setVisibility(View.GONE);
			loadData(true, false, false);
			break;
		case R.id.msg_funs:
			loadLayout.setVisibility(View.VISIBLE);
			tab = "funs";
			focusView.setVisibility(View.GONE);
			funsView.setVisibility(View.VISIBLE);
			loadData(true, false, false);
			break;
		default:
			break;
		}

	}

	/**
	 * Message 1 is the only code handled; it tells the adapter the shared funs list changed.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	class ScrollLoadListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Equality means the row just past the adapter's last item is on screen. For example,
			// with 20 items, first visible 12 and 9 visible, the index is 12+9-1 = 20. Loading
			// waits until the finger is lifted.
			if (lastVisibleItem == adapter.getCount()
					&& scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				View loadView = listView.findViewWithTag("footview");
				loadView.setVisibility(View.VISIBLE);
				final TextView tv = (TextView) loadView
						.findViewById(R.id.load_tip_info);

				if (hasMore) {
					tv.setClickable(false);
					loadView.findViewById(R.id.secondBar).setVisibility(
							View.VISIBLE);
					tv.setText("正在加载...");
					loadData(false, true, false);
				} else {
					loadView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the session resume to Umeng analytics; onPause reports the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
