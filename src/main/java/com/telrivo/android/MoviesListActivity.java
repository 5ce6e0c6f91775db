/*
 * Shows one series' articles as a paged list that grows as the user scrolls and restarts on
 * pull-to-refresh. onCreate reads the series id and name from the launching intent, builds the
 * views and adapter, then asks for page 1. requestArticles picks a page and hands its URL and an
 * ArticleLoadCallback to DataLoader. The callback merges the results into the shared articles
 * list, sets failure and has-more state, and refreshes the adapter. The scroll listener records
 * the last visible article id and asks for the next page once the list is scrolled to its end.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.adapter.ArticleListAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示暴影的列表
 */
public class MoviesListActivity extends Activity implements View.OnClickListener ,PullToRefresh.UpdateListener {
	ArticleListAdapter adapter;
	private ListView movieListView;
	private ArrayList<Article> articles;
	private TextView noDataView;
	private DataLoader videoLoader;
	/**
	 * page holds the page most recently requested; load-more advances it before the request and a
	 * failure leaves it there, so a retry asks for the same page.
	 */
	private int page = 1;
	private LinearLayout loadLayout;
	private PullToRefresh pullToRefresh;
	final Handler handler = new ListHandler(this);
	private int lastVisibleIndex;
	private int seriesId;
	private String seriesName;

	/**标记上次加载是否失败**/
	private boolean loadFailed = false;
	/**
	 * Set by the scroll listener when it asks for another page and cleared by each callback, so a
	 * second scroll to the end cannot request the page after next while one is still loading.
	 */
	private boolean isLoadingMore = false;
	
	public static final int ONLINE_MODE = 1;
	public static final int OFFLINE_MODE = 0;
	/**
	 * Static, so these values are shared by every instance of this activity; mode becomes
	 * ONLINE_MODE after any successful load and decides which of the two id fields onScroll
	 * writes.
	 */
	public static int mode = ONLINE_MODE;
	public static int currentViewId_online = 0;
	public static int currentViewId_offline = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		// Defaults to -1 when the launching intent carries no series id.
		seriesId = getIntent().getIntExtra("series_id", -1);
		seriesName = getIntent().getStringExtra("series_name");
		setContentView(R.layout.movies_activity);
		articles = new  ArrayList<Article>();
		// setupAdapter creates videoLoader, which requestArticles calls, so it must run before the
		// first request.
		setupAdapter();
		requestArticles(true,false,false);
	}

	private void setupAdapter() {
		initViews();
		adapter = new ArticleListAdapter(this,movieListView,articles);
		movieListView.setAdapter(adapter);
		videoLoader = new DataLoader();
	}
	
	/**
	 * 根据加载类型请求对应页的数据
	 * @param isFirstLoad
	 * @param isLoadMore
	 * @param isFromPullRefresh
	 */
	final void requestArticles(final boolean isFirstLoad,final boolean isLoadMore,final boolean isFromPullRefresh){
		if(isFirstLoad){
			page = 1;
			videoLoader.loadVideos(buildPageUrl(page), new ArticleLoadCallback(true,0));
		}else{
			// Retry branch: page is left unchanged, so the page that failed is fetched again. With
			// page 3 failing and 40 articles shown, the callback gets position 40, which is the
			// first row of the re-fetched page once it is appended.
			if(loadFailed && !isFromPullRefresh){//上次加载失败,重新加载当前页
				if(page == 1){
					videoLoader.loadVideos(buildPageUrl(page), new ArticleLoadCallback(true,0));
				}else{
					videoLoader.loadVideos(buildPageUrl(page), new ArticleLoadCallback(true,articles.size()));
				}
			}else{
				
				if(isLoadMore){
					/**滑动刷新**/
					page ++;
					// -1 tells the callback not to move the selection after appending.
					videoLoader.loadVideos(buildPageUrl(page), new ArticleLoadCallback(true,-1));
				}else if(isFromPullRefresh){
					/**下拉刷新**/
					page = 1;
					// isFromPullRefresh skips the retry branch even after a failure, and the
					// refresh always restarts at page 1.
					videoLoader.loadVideos(buildPageUrl(page), new ArticleLoadCallback(true,0));
				}
			}
		}
	}
	
	/**
	 * 获取view
	 */
	private void initViews(){
		findViewById(R.id.all_layout).setBackgroundColor(Color.parseColor("#dadada"));
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		movieListView = (ListView)findViewById(R.id.movies_list);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		movieListView.setOnScrollListener(new ArticleScrollListener());
		
		pullToRefresh = (PullToRefresh) findViewById(R.id.pullDownView);
		pullToRefresh.setUpdateHandle(this);
		pullToRefresh.setUpdateDate("第一次的时间");
		((TextView)findViewById(R.id.movies_title)).setText(seriesName+"");
	}
	
	/** 根据当前的需要生成url **/
	private String buildPageUrl(int page){
		// A signed-in user's token and uid are added as query parameters; for series 7 and page 2
		// both forms use the path /series/7/articles/page/2.app.
		if(ApplicationContext.user != null){
			return ("https://api.comics.example/series/"+seriesId+"/articles/page/"+page+".app?client_id=YOUR_CLIENT_ID&access_token="+
					ApplicationContext.user.getToken()+"&user_id="+ApplicationContext.user.getUid()+"&ignore_for_mobile=true");
		}else{
			return ("https://api.comics.example/series/"+seriesId+"/articles/page/"+page+".app?client_id=YOUR_CLIENT_ID&ignore_for_mobile=true");
		}
	}
	
	/**
	 * 视频数据加载完成回调接口
	 */
	class ArticleLoadCallback implements DataLoader.DataCallback {
		boolean replaceList = false;
		int selectPosition;
		/**
		 * The field initializer runs when the callback is constructed, after requestArticles has
		 * set page, so it records the page this callback answers.
		 */
		final int requestPage = page;

		public ArticleLoadCallback(boolean replaceList,int dependencePosition) {
			this.replaceList = replaceList;
			this.selectPosition = dependencePosition;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void dataBack(String id, List<?> list) {

			// Cleared before the stale check, so the scroll listener can request again even when
			// this response is dropped.
			isLoadingMore = false;
			// A later request changed page, for example a pull-to-refresh that set it to 1 while
			// page 3 was loading, so this response is dropped without touching the list.
			if (requestPage != page) {
				return;
			}

			// Runs on success and on failure of the current request, so the loading view and the
			// pull-to-refresh header always close.
			loadLayout.setVisibility(View.GONE);

			finishRefresh();

			ArrayList<Article> articles = (ArrayList<Article>) list;
			// A null result and an empty result both count as failure; loadFailed makes the next
			// non-refresh request fetch the current page again.
			if (list == null || list.size() == 0) {
				loadFailed = true;
				Logger.i("test", "加载失败==视频数量: " + MoviesListActivity.this.articles.size());
				// On page 1 there is nothing to append to, so the empty-state view is shown, and a
				// tap on it retries through onClick.
				if(page == 1){
					noDataView.setVisibility(View.VISIBLE);
				}else{
					
					/**设置尾部数据**/
					View footView =  movieListView.findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					final TextView tipView =  (TextView) footView.findViewById(R.id.load_tip_info);
					
					footView.findViewById(R.id.secondBar).setVisibility(View.GONE);
					tipView.setText("网络异常,点击重试!");
					tipView.setClickable(true);
					// On later pages the footer tip becomes the retry control.
					tipView.setOnClickListener(new ArticleRetryClickListener(this,tipView,footView));
				}
				
			} else {
				
				loadFailed = false;
				noDataView.setVisibility(View.GONE);
				mode = ONLINE_MODE;
				
				// Page 1 replaces the list and takes the total from the first article's count;
				// later pages are appended.
				if(page == 1){
					MoviesListActivity.this.articles.clear();
					MoviesListActivity.this.articles.addAll(articles);
					totalCount = MoviesListActivity.this.articles.get(0).getCount();
				}else{
					MoviesListActivity.this.articles.addAll(articles);
				}
				Logger.i("test", "加载成功==视频数量: " + MoviesListActivity.this.articles.size());
				
				// With a total of 25 and pages of 10, sizes 10 and 20 keep hasMore true and 25
				// sets it false; any other size, including one above the total, leaves it true.
				if(totalCount == MoviesListActivity.this.articles.size()){
					hasMore = false;
				}else{
					hasMore = true;
				}
				
				if (replaceList && adapter != null) {
					adapter.notifyDataSetChanged();
				}
				
				// 0 scrolls to the top after page 1; a retry position is applied only if it lies
				// inside the grown list.
				if (selectPosition != -1 && selectPosition < MoviesListActivity.this.articles.size()) {
					movieListView.setSelection(selectPosition);
				}
				sendBroadcast(new Intent("com.lormeza.refresh"));
			}
		}
	}
	
	/**点击事件**/
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.no_data://重试
			loadLayout.setVisibility(View.VISIBLE);
			// Forcing loadFailed sends requestArticles down its retry branch, which fetches the
			// current page again.
			loadFailed = true;
			noDataView.setVisibility(View.GONE);
			requestArticles(false, false, false);
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}
	
	/**下拉刷新事件*/
	@Override
	public void onUpdate() {
		// The third flag selects the page-1 reload.
		requestArticles(false, false, true);
	}
	
	private void finishRefresh(){
		pullToRefresh.endUpdate(AppUtils.getUpdateTime());
	}
	/**
	 * Written by the load callback and read by the scroll listener.
	 */
	boolean hasMore = true;
	int totalCount = 0;
	class ArticleScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Index of the last visible row: with first visible 5 and 4 rows visible, it is 8.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			if(articles != null && articles.size() > 0){
				// Skips positions past the article list, such as a footer row.
				if(lastVisibleIndex < articles.size()){
					if(mode == ONLINE_MODE){
						currentViewId_online = articles.get(lastVisibleIndex).getId();
					}else{
						currentViewId_offline = articles.get(lastVisibleIndex).getId();
					}
						
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Loads the next page only when no load is in flight, the mode is online, the last
			// visible index equals the adapter count and the list is not being dragged by a
			// finger, that is, idle or flinging.
			if (!isLoadingMore && mode != OFFLINE_MODE && lastVisibleIndex == adapter.getCount()
					&& scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				
				/**设置尾部数据**/
				View footView =  movieListView.findViewWithTag("footview");
				footView.setVisibility(View.VISIBLE);
				final TextView tipView =  (TextView) footView.findViewById(R.id.load_tip_info);
				if(hasMore){
					tipView.setClickable(false);
					footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
					tipView.setText("正在加载...");
					isLoadingMore = true;
					requestArticles(false, true, false);
				}else{
					// When nothing more is left, the footer is hidden instead of starting a
					// request.
					footView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Analytics tracking is paired with onStart and onStop, and the Umeng session with
	    // onResume and onPause.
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
