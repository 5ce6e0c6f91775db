/*
 * Shows a paged list of Fun entries for the id and type passed in the intent. Type 20 loads reward
 * logs, and the other types choose a users, series or memes endpoint in loadFunsPage. loadData
 * picks the page and the scroll position for each mode: the first load and a pull refresh reset to
 * page 1, load-more increments the page, and a retry after a failure reloads the current page.
 * FunsDataCallback merges the results into funs, recomputes hasMore, and on failure shows the
 * empty view or a retry footer.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.adapter.FunListAdapter;
import com.sky.manhua.entity.Fun;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情中关注，点赞，打赏的列表
 */
public class FunsActivity extends Activity implements View.OnClickListener,
		PullToRefresh.UpdateListener {
	/**
	 * 关注
	 */
	public static final int USER = 0;
	/**
	 * 系列故事
	 */
	public static final int SERIES = -1;
	/**
	 * 暴漫
	 */
	public static final int MEME = 1;
	public static final int FOOT_ID = 1001;
	public static final String TOPIC_DETAIL_KEY = "topic.detail.key";
	public static final String ARTICLE_JOKE_KEY = "article.joke.key";

	private DataLoader dataLoader;
	/**
	 * The adapter holds this same list, so it is changed in place and the adapter is then
	 * notified.
	 */
	ArrayList<Fun> funs;
	FunListAdapter adapter;
	private int id;
	private int type;
	private int funsCount;
	private LinearLayout loadLayout;
	/**
	 * The page index is 1-based, and page 1 means the list is replaced rather than appended.
	 */
	private int page = 1;
	private PullToRefresh pullRefreshView;
	private TextView noDataView;
	/**
	 * When this is set, the next non-refresh loadData call retries the current page.
	 */
	private boolean loadFailed = false;
	/**
	 * Stops overlapping load-more requests; it is cleared when any response arrives in dataBack.
	 */
	private boolean loadingMore = false;
	private ListView listView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		id = getIntent().getIntExtra("id", -1);
		type = getIntent().getIntExtra("type", 100);
		funsCount = getIntent().getIntExtra("funsCount", 0);
		// The list must exist before initViews, which hands it to the adapter.
		funs = new ArrayList<Fun>();
		setContentView(R.layout.topic_fun_activity);
		dataLoader = new DataLoader();
		initViews();
		loadData(true, false, false);
	}

	private void initViews() {
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		// Type 18 shows the followings title and text, and type 20 keeps the layout's own loading
		// text.
		if (18 == type) {
			((ImageView) findViewById(R.id.title_img))
					.setImageResource(R.drawable.forcus_title);
			TextView loadTxt = (TextView) loadLayout.findViewById(R.id.title);
			loadTxt.setText("关注加载中...");
		} else if (20 == type) {
			((ImageView) findViewById(R.id.title_img))
					.setImageResource(R.drawable.raward_title);
		} else {
			((ImageView) findViewById(R.id.title_img))
					.setImageResource(R.drawable.funs_title);
			TextView loadTxt = (TextView) loadLayout.findViewById(R.id.title);
			loadTxt.setText("粉丝加载中...");
		}
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		pullRefreshView = (PullToRefresh) findViewById(R.id.pullDownView);
		pullRefreshView.setUpdateHandle(this);
		pullRefreshView.setUpdateDate("第一次的时间");

		listView = (ListView) findViewById(R.id.topic_fun_listView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new FunsScrollListener());
		if (20 == type) {
			adapter = new FunListAdapter(this, listView, funs, true);
		} else {
			adapter = new FunListAdapter(this, listView, funs, false);
		}

		listView.setAdapter(adapter);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}
	private AdapterView.OnItemClickListener itemClickListener = new FunsItemClickListener(this);
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// Setting loadFailed sends loadData(false,false,false) into its retry branch, which
		// reloads the current page.
		case R.id.no_data:
			loadLayout.setVisibility(View.VISIBLE);
			loadFailed = true;
			noDataView.setVisibility(View.GONE);
			loadData(false, false, false);
			break;
		default:
			break;
		}
	}

	final void loadData(boolean isRefresh, boolean isLoadMore,
			boolean isPullRefresh) {
		// The branches are checked in order, so a refresh overrides a pending retry, and a retry
		// overrides load-more.
		if (isRefresh) {
			page = 1;
			if (type == 20) {
				dataLoader.loadRewards(buildRewardsUrl(page),
						new FunsDataCallback(true, 0));
			} else {
				loadFunsPage(page, 0);
			}
		} else if (loadFailed) {
			if (type == 20) {
				if (page == 1) {
					dataLoader.loadRewards(buildRewardsUrl(page),
							new FunsDataCallback(true, 0));
				} else {
					dataLoader.loadRewards(buildRewardsUrl(page),
							new FunsDataCallback(true, funs.size() - 3));
				}
			} else {
				if (page == 1) {
					loadFunsPage(page, 0);
				} else {
					loadFunsPage(page, funs.size() - 3);
				}
			}
		} else if (isLoadMore) {
			if (loadingMore) {
				return;
			}
			loadingMore = true;
			// The page advances before the request, so after a failure, the retry branch reloads
			// this same page number.
			page++;
			if (type == 20) {
				// A position of -1 tells the callback to leave the scroll position alone.
				dataLoader
						.loadRewards(buildRewardsUrl(page), new FunsDataCallback(
								true, -1));
			} else {
				loadFunsPage(page, -1);
			}
		} else if (isPullRefresh) {
			page = 1;
			if (type == 20) {
				dataLoader.loadRewards(buildRewardsUrl(page),
						new FunsDataCallback(true, 0));
			} else {
				loadFunsPage(page, 0);
			}
		}
	}

	private String buildRewardsUrl(int page) {
		return "http://api.comics.example/articles/"
				+ id + "/reward_logs.app?client_id=YOUR_CLIENT_ID"
				+ "&page=" + page;
	}

	private void loadFunsPage(int page, int position) {
		switch (type) {
		case USER:// 关注
			dataLoader.loadFun(false, "http://api.comics.example/users/"
					+ id + "/star_users.app?page=" + page
					+ "&pagesize=25", new FunsDataCallback(true,
					position));
			break;
		case SERIES:// 系列故事
			dataLoader.loadFun(false, "http://api.comics.example/series/"
					+ id + "/star_users.app?page=" + page
					+ "&pagesize=25", new FunsDataCallback(true,
					position));
			break;
		case MEME:// 暴漫
			dataLoader.loadFun(false, "http://api.comics.example/memes/"
					+ id + "/star_users.app?page=" + page
					+ "&pagesize=25", new FunsDataCallback(true,
					position));

			break;
		case 17:// 粉丝
			// The followers request goes over https with the token and uid only when a user is
			// signed in, and otherwise it uses the plain URL.
			if (ApplicationContext.user != null) {
				dataLoader.loadFun(true, "https://api.comics.example/users/"
						+ id + "/followers.app?page=" + page
						+ "&pagesize=25"
						+ "&client_id=YOUR_CLIENT_ID"
						+ "&access_token="
						+ ApplicationContext.user.getToken() + "&user_id="
						+ ApplicationContext.user.getUid(), new FunsDataCallback(true,
						position));
			} else {
				dataLoader.loadFun(true, "http://api.comics.example/users/"
						+ id + "/followers.app?page=" + page
						+ "&pagesize=25", new FunsDataCallback(true,
						position));
			}
			break;
		case 18:// 关注
			dataLoader.loadFun(true, "http://api.comics.example/users/"
					+ id + "/followings.app?page=" + page
					+ "&pagesize=25", new FunsDataCallback(true,
					position));
			break;

		default:
			break;
		}
	}

	/**
	 * refresh decides whether the adapter is notified, and position is the row to select
	 * afterwards, where -1 means keep the current row.
	 */
	class FunsDataCallback implements DataLoader.DataCallback {
		boolean refresh = false;
		int position;

		public FunsDataCallback(boolean refresh, int position) {
			this.refresh = refresh;
			this.position = position;
		}

		@Override
		public void dataBack(String errorMsg, List<?> list) {
			loadingMore = false;
			loadLayout.setVisibility(View.GONE);
			finishRefresh();
			ArrayList<Fun> tmpArrayList = (ArrayList<Fun>) list;
			// An empty page counts as a failure just like a null one: page 1 shows the no-data
			// view, and later pages turn the footer into a tap-to-retry link.
			if ((list == null) || (list.size() == 0)) {
				loadFailed = true;
				Logger.i("test", "加载失败==评论数量: " + funs.size());
				View footView;
				TextView loadTipInfo;
				if (page == 1) {
					noDataView.setVisibility(View.VISIBLE);
				} else {
					footView = listView.findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					loadTipInfo = ((TextView) footView
							.findViewById(R.id.load_tip_info));
					footView.findViewById(R.id.secondBar).setVisibility(
							View.GONE);
					loadTipInfo.setText("网络异常,点击重试!");
					loadTipInfo.setClickable(true);
					loadTipInfo.setOnClickListener(new FunsRetryClickListener(this, loadTipInfo, footView));
				}
				return;
			} else {
				loadFailed = false;
				noDataView.setVisibility(View.GONE);
				if (page == 1) {
					funs.clear();
					funs.addAll(tmpArrayList);
					// The server total is taken from the first entry of page 1.
					totalCount = funs.get(0).getCount();
				} else {
					funs.addAll(tmpArrayList);
				}
				Logger.i("test", "加载成功==评论数量: " + funs.size());
				// The server total is used when it is nonzero, and otherwise the count from the
				// intent is used; for example, with a total of 60, two pages of 25 leave hasMore
				// true, and a third page of 10 sets it false.
				if (totalCount != 0) {
					if (totalCount == funs.size()) {
						hasMore = false;
					} else {
						hasMore = true;
					}
				} else {
					if (funsCount == funs.size()) {
						hasMore = false;
					} else {
						hasMore = true;
					}
				}
				if (this.refresh && adapter != null) {
					adapter.notifyDataSetChanged();
				}

				// The selection is skipped when the position would fall past the end of the list.
				if (position != -1 && position <= funs.size()) {
					listView.setSelection(position);
				}
			}
			// This broadcast is sent only after a successful load, because the failure path
			// returns early.
			sendBroadcast(new Intent("com.lormeza.refresh"));
		}
	}
	boolean hasMore = true;
	int totalCount = 0;
	private int lastVisibleItem;
	final Handler handler = new FunsHandler(this);

	class FunsScrollListener implements AbsListView.OnScrollListener {
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// This is the index of the last row on screen, counting the footer.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// An index equal to funs.size() means the row after the last entry, such as index 25
			// with 25 entries, is on screen.
			if (lastVisibleItem == funs.size()) {
				// This waits until the finger is lifted, so a load starts on a fling or when
				// scrolling stops, not during the drag.
				if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
					View footView = listView.findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					TextView loadTipInfo = ((TextView) footView
							.findViewById(R.id.load_tip_info));
					if (hasMore) {
						loadTipInfo.setClickable(false);
						footView.findViewById(R.id.secondBar).setVisibility(
								View.VISIBLE);
						loadTipInfo.setText("正在加载...");
						loadData(false, true, false);
					} else {
						footView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onUpdate() {
		// Clearing the flag lets loadData take the pull-refresh branch instead of the retry
		// branch.
		loadFailed = false;
		loadData(false, false, true);
	}

	private void finishRefresh() {
		pullRefreshView.endUpdate(AppUtils.getUpdateTime());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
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
}
