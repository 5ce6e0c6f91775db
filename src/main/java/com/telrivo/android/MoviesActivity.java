/*
 * Shows a paged, pull-to-refresh list of articles for the series id passed in the launching
 * intent. loadArticles picks a page and hands a URL to DataLoader. Each ArticleLoadCallback either
 * replaces the list (page 1) or appends to it, updates hasMore from the total count, and records
 * failures in hasLoadError so the next request retries the same page. The scroll listener asks for
 * the next page when the list end is shown, and pull-to-refresh reloads page 1. A receiver for the
 * NEXT, PRE and FINISH actions lives from onCreate to onDestroy.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.adapter.MoviesAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.util.ImageCache;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class MoviesActivity extends Activity implements View.OnClickListener,PullToRefresh.UpdateListener{

	public static final String NEXT = "MoviesActivity.next";
	public static final String PRE = "MoviesActivity.pre";
	public static final String FINISH = "MoviesActivity.finish";
    public static final int OFFLINE_MODE = 0;
    public static final int ONLINE_MODE = 1;
    /**
     * Static, so it is shared by every instance. A successful load sets it to ONLINE_MODE, and
     * OFFLINE_MODE turns off load-more on scroll.
     */
    public static int mode = ONLINE_MODE;
    /**
     * Id of the article at the last visible row, kept separately per mode and updated while
     * scrolling.
     */
    public static int currentViewId_online = 0;
    public static int currentViewId_offline = 0;
    
    private int seriesId;
    private ArrayList<Article> articles;
    private ListView movieList;
    private DataLoader videoLoader;
    private int lastVisiblePosition;
    private LinearLayout loadLayout;
    private TextView noDataView;
    private PullToRefresh pullToRefresh;
    private UMSocialService socialService = UMServiceFactory
            .getUMSocialService("telrivo", RequestType.SOCIAL);
    /**
     * Page of the most recent request; it is advanced before a next-page request goes out, and
     * callbacks compare against it.
     */
    private int pageNumber = 1;
    private boolean hasLoadError = false;
    /**
     * Set when a scroll-triggered load starts and cleared in every callback, so repeated scroll
     * stops don't start a second load.
     */
    private boolean isLoading = false;
    
	BroadcastReceiver refreshReceiver=new MoviesBroadcastReceiver(this);
	
	public void nextPage() {
		loadArticles(false,true,false);
	}

	MoviesAdapter movieAdapter;
	boolean hasMore = true;
	/**
	 * Taken from the first article of page 1; hasMore becomes false once the list size equals it.
	 */
	int totalCount = 0;
    final Handler handler = new MoviesHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppUtils.setLight(getWindow());
        Intent intent = getIntent();
        // A missing extra gives -1, which still goes into the request URL.
        seriesId = intent.getIntExtra("series_id", -1);

        setContentView(R.layout.movies_activity);
        articles = new ArrayList<Article>();
		initViews();
		loadArticles(true,false, false);
		
		IntentFilter filter=new IntentFilter();
		filter.addAction(PRE);
		filter.addAction(NEXT);
		filter.addAction(FINISH);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		this.registerReceiver(refreshReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		ImageCache.getInstance()
                .clearMemoryCache();
		super.onDestroy();
	}

	
	private void initViews() {
		bindViews();
		movieAdapter = new MoviesAdapter(MoviesActivity.this, movieList,articles,R.drawable.movies_title, this);
		movieList.setAdapter(movieAdapter);
		
		videoLoader = new DataLoader();
	}

	class LoadMoreScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Position of the last row on screen: first visible 3 with 5 visible gives 7.
			lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;

            int index = lastVisiblePosition;

            // The last row can lie past the end of articles, so the id lookup is skipped then.
            if (articles == null || articles.size() <= 0
                    || index >= articles.size()) {
                
                return;
            }

            if (mode == ONLINE_MODE) {
                currentViewId_online = articles.get(index).getId();
            } else {
                currentViewId_offline = articles.get(index).getId();
            }
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mode == OFFLINE_MODE) {
                return;
            }
			// Acts only when the last visible position equals the adapter count, e.g. count 20
			// with rows through position 20 on screen.
			if (lastVisiblePosition == movieAdapter.getCount()) {
				// Waits for the finger to lift and skips while a load is already running.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || isLoading) {
					return;
				}
				View footView= movieList.findViewWithTag("footview");
				footView.setVisibility(View.VISIBLE);
				TextView loadView=(TextView) footView.findViewById(R.id.load_tip_info);
				if(hasMore){
					loadView.setClickable(false);
					footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
					loadView.setText("正在加载...");
					isLoading = true;
					loadArticles(false, true, false);
				}else{
					footView.setVisibility(View.GONE);
				}
			}
		}

	}

	private static final int ONLOAD = 0;

	/**
	 * A failed earlier load takes priority over isNextPage: it retries the same
	 * page without advancing it. With no flag set and no error, nothing loads.
	 */
	final void loadArticles(boolean isFirst, boolean isNextPage,boolean isRefresh) {
		if (isFirst) {
			pageNumber = 1;
			videoLoader.loadVideos(buildUrl(pageNumber), new ArticleLoadCallback(true,ONLOAD));
		} else {
			if(hasLoadError && !isRefresh){
				if(pageNumber==1){
					videoLoader.loadVideos(buildUrl(pageNumber), new ArticleLoadCallback(true,ONLOAD));
				}else{
					// Retrying a later page passes the current article count as the select
					// position, so the list jumps to the first newly added row. Page 1 uses 0 to
					// go to the top.
					videoLoader.loadVideos(buildUrl(pageNumber), new ArticleLoadCallback(true,articles.size()));
				}
			}else if (isNextPage) {
				// The increment comes before the callback is built, so its requestPage is the new
				// page; -1 means no scroll after loading.
				pageNumber++;
				videoLoader.loadVideos(buildUrl(pageNumber), new ArticleLoadCallback(true,-1));
			}else if(isRefresh){
				pageNumber=1;
				videoLoader.loadVideos(buildUrl(pageNumber), new ArticleLoadCallback(true,ONLOAD));
			}
		}
	}

    class ArticleLoadCallback implements DataLoader.DataCallback{
    	
    	boolean notifyOnLoad=false;
    	int selectPosition;
    	/**
    	 * Captured when the request is made. If pageNumber has moved on since, for example a
    	 * refresh reset it to 1 while page 3 was in flight, the old response is dropped by the
    	 * check below.
    	 */
    	final int requestPage = pageNumber;
    	
    	public ArticleLoadCallback(boolean notifyOnLoad,int number){
    		this.notifyOnLoad=notifyOnLoad;
    		this.selectPosition=number;
    	}
    	
		@Override
		public void dataBack(String result, List<?> list) {
			// isLoading is cleared even for dropped responses, so scrolling can trigger a load
			// again.
			isLoading = false;
			if (requestPage != pageNumber) {
				return;
			}
			loadLayout.setVisibility(View.GONE);
			endRefresh();
			ArrayList<Article> newList = (ArrayList<Article>) list;
			// A null or empty list counts as a failure. Page 1 shows the no-data view, while later
			// pages turn the footer into a tappable retry prompt.
			if (list == null || list.size() == 0) {
				hasLoadError=true;
				Logger.i("test", "加载失败==视频数量: " + articles.size());
				if(pageNumber==1){
					noDataView.setVisibility(View.VISIBLE);
				}else{
					View footView= movieList.findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					TextView loadView=(TextView) footView.findViewById(R.id.load_tip_info);
					footView.findViewById(R.id.secondBar).setVisibility(View.GONE);
					loadView.setText("网络异常,点击重试!");
					loadView.setClickable(true);
					loadView.setOnClickListener(new RetryClickListener(this,loadView,footView));
				}
				return;
			}
			hasLoadError=false;
			noDataView.setVisibility(View.GONE);
			mode = ONLINE_MODE;
			if(pageNumber==1){
				articles.clear();
				articles.addAll(newList);
				totalCount=articles.get(0).getCount();
			}else{
				articles.addAll(newList);
			}
			Logger.i("test", "加载成功==视频数量: " + articles.size());
			// With a total of 45 and pages of 15, the third successful page brings the size to 45
			// and stops further loading.
			if (totalCount==articles.size()) {
				hasMore=false;
			}else {
				hasMore=true;
			}
			if(notifyOnLoad&&movieAdapter!=null){
				movieAdapter.notifyDataSetChanged();
			}
			// 0 scrolls to the top, -1 keeps the position, and a value at or past the list end is
			// ignored.
			if(this.selectPosition!=-1&&this.selectPosition<articles.size()){
				movieList.setSelection(selectPosition);
			}
			// A refresh broadcast is sent after every successful load.
			sendBroadcast(new Intent("com.lormeza.refresh"));
		}
    }

	private static final String paramClient = "?client_id=YOUR_CLIENT_ID";
	
	private void bindViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.back_btn).setBackgroundResource(R.drawable.back_btn_selector);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		movieList = (ListView) findViewById(R.id.movies_list);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		movieList.setOnScrollListener(new LoadMoreScrollListener());
		pullToRefresh = (PullToRefresh) findViewById(R.id.pullDownView);
		pullToRefresh.setUpdateHandle(this);
		pullToRefresh.setUpdateDate("第一次的时间");
	}

    private String buildUrl(int theid) {
    	return getUrlBuildParams(theid);
    }
    
    /**
     * With ApplicationContext.user set, the URL gains the user's token and uid and uses a
     * different scheme; both forms carry the series id and page number.
     */
    private String getUrlBuildParams(int theid) {
    	if(ApplicationContext.user != null){
    		return "https://api.comics.example"
                    + "/series" + "/" + seriesId + "/articles/page/" + theid + ".app" + paramClient
    				+ "&access_token=" + ApplicationContext.user.getToken() + "&user_id=" + ApplicationContext.user.getUid()
    				+ "&ignore_for_mobile=true";
    	}else{
    		return "http://api.comics.example"
    				+ "/series" + "/" + seriesId + "/articles/page/" + theid + ".app" + paramClient
    				+ "&ignore_for_mobile=true";
    	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			loadLayout.setVisibility(View.VISIBLE);
			// Marking an error makes the flag-free loadArticles call below retry the current page.
			hasLoadError=true;
			noDataView.setVisibility(View.GONE);
			loadArticles(false, false, false);
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}



	@Override
	public void onUpdate() {
		// isRefresh skips the error-retry branch and restarts from page 1.
		loadArticles(false, false, true);
	}
	
	private void endRefresh() {
		String lastUpdate = AppUtils.getUpdateTime();
		pullToRefresh.endUpdate(lastUpdate);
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
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	 // Passes the result to the social SSO handler registered for this request code, if there
    	 // is one.
    	 UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
         if (ssoHandler != null) {
             ssoHandler.authorizeCallBack(requestCode, resultCode, data);
         }
    }
}
