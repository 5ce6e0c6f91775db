/*
 * Shows a paged, pull-to-refresh list of articles: the user's favorites, the fixed popular group,
 * or the group passed in the launching intent. onCreate reads those intent extras, builds the
 * views and an adapter over one shared articles list, then requests page 1. Scrolling to the list
 * end, a pull-down, nextPage and a tap on the empty view all go through loadData, which picks the
 * page and hands a PageLoadCallback to the DataLoader. The callback replaces or appends rows, sets
 * hasMore from the count carried by the first article, and on an empty reply shows either the
 * empty view or a retry footer. mode and the current-view ids are static, so every instance of
 * this class shares them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import analytics.ga.GaTracker;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.adapter.PopularArticleAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back button and the empty view, and as the PullToRefresh
 * update listener, so a pull-down calls onUpdate.
 */
public class PopularActivity extends Activity implements View.OnClickListener,
		PullToRefresh.UpdateListener {

	/**
	 * Broadcast actions registered in onCreate and delivered to PopularActionReceiver.
	 */
	public static final String FINISH = "PopularActivity.finish";
	public static final String NEXT = "PopularActivity.next";
	public static final String PRE = "PopularActivity.pre";
	public static final String GACategory = "NewestActivity";
	public static final String GAAction = "点击事件";
	public static final int ONLINE_MODE = 1;
	public static final int OFFLINE_MODE = 0;
	/**
	 * Static, so the value outlives any one screen; a successful load sets ONLINE_MODE, and in
	 * OFFLINE_MODE reaching the list end never requests another page.
	 */
	public static int mode = ONLINE_MODE;
	/**
	 * Id of the article in the last visible row, written by PageScrollListener.onScroll into the
	 * field that matches the current mode.
	 */
	public static int currentViewId_online = 0;
	public static int currentViewId_offline = 0;

	PopularArticleAdapter adapter;
	private ListView listView;
	private PullToRefresh pullView;
	private TextView noDataView;
	private DataLoader articleLoader;
	private ArrayList<Article> articles;
	private LinearLayout loadLayout;
	private int lastVisibleIndex;
	private boolean isFavorites;
	private boolean isPopular;
	/**
	 * Social service used only in onActivityResult to find an SSO handler.
	 */
	private UMSocialService socialService = UMServiceFactory.getUMSocialService("telrivo",RequestType.SOCIAL);
	/**
	 * Page most recently requested; 1 replaces the list and higher pages append. A failed load
	 * does not roll it back, so a retry asks for the same page again.
	 */
	private int page=1;
	/**
	 * Set by an empty reply and by a tap on the empty view; while true, the next loadData call
	 * retries the current page instead of advancing.
	 */
	private boolean loadFailed=false;
	/**
	 * Group id for the URL, used only when neither favorites nor popular mode is chosen.
	 */
	private int groupType = 19;
	int popularPageImage;
	BroadcastReceiver actionReceiver = new PopularActionReceiver(this);
	final Handler handler = new PopularHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(this.getWindow());
		// These extras are read before setContentView and setupList because initViews and buildUrl
		// both depend on them. isFavor takes precedence over isPopu, and type matters only when
		// both are false.
		groupType = getIntent().getIntExtra("type", 19);
		isFavorites=getIntent().getBooleanExtra("isFavor", false);
		isPopular=getIntent().getBooleanExtra("isPopu", true);
		popularPageImage=getIntent().getIntExtra("popuPageImg", R.drawable.ganhuo_title);
		setContentView(R.layout.popular_activity);
		// The adapter is built over this same list, and loads change it in place before
		// notifyDataSetChanged, so the list must exist before setupList.
		articles=new ArrayList<Article>();	
		setupList();
		// First load: page 1, with the list scrolled to row 0 once the reply arrives.
		loadData(true,false,false);
		IntentFilter filter = new IntentFilter();
		filter.addAction(PRE);
		filter.addAction(NEXT);
		filter.addAction(FINISH);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(actionReceiver, filter);
	}
	
	/**
	 * Requests the following page just as reaching the list end does. After a failed load,
	 * loadData retries the current page instead.
	 */
	public void nextPage(){
		loadData(false, true, false);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}

	private void setupList() {
		// Must come first so that listView exists when the adapter is attached to it.
		initViews();
		adapter=new PopularArticleAdapter(this, listView, articles,popularPageImage,"PopularActivity");
		listView.setAdapter(adapter);
		articleLoader = new DataLoader();
	}

	/**
	 * hasMore turns false once the list holds totalCount rows; totalCount is taken from the first
	 * article of page 1.
	 */
	boolean hasMore = true;
	int totalCount = 0;

	/**
	 * Records which article is in view and, when scrolling settles at the end of the list, loads
	 * the next page or hides the footer.
	 */
	class PageScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first visible position 4 with 6 rows visible gives 9.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			// Positions at or past articles.size() have no article, so nothing is recorded for
			// them.
			if (articles != null && articles.size() > 0
					&& lastVisibleIndex < articles.size()) {
				if (mode == ONLINE_MODE) {
					currentViewId_online = articles.get(lastVisibleIndex)
							.getId();
				} else {
					currentViewId_offline = articles.get(lastVisibleIndex)
							.getId();
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs only in online mode, when the last visible position equals the adapter count
			// and the user is not dragging, that is, during a fling or once scrolling is idle.
			if (mode!=OFFLINE_MODE&&lastVisibleIndex == adapter.getCount()
					&& scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				View footView=listView.findViewWithTag("footview");
				footView.setVisibility(View.VISIBLE);
				TextView secondView=(TextView)footView.findViewById(R.id.load_tip_info);
				// While more rows exist, the footer shows its progress bar and a loading text that
				// cannot be clicked, so a tap cannot start a second request.
				if (hasMore) {
					secondView.setClickable(false);
					footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
					secondView.setText("正在加载...");
					loadData(false,true,false);
				} else {
					// Nothing more to load, so the footer is hidden.
					footView.setVisibility(View.GONE);
				}
			}
		}
	}


	/**
	 * Starts at most one request. The flags are checked in order isRefresh, loadFailed,
	 * isLoadNext, isPullRefresh, so a pending failure turns a next-page request into a retry. With
	 * every flag false and no failure, nothing is requested.
	 */
	final void loadData(boolean isRefresh,boolean isLoadNext,boolean isPullRefresh){
		if (isRefresh){
			page=1;
			if (isFavorites) {
				// Favorites and articles use different loader methods but share buildUrl and the
				// callback.
				articleLoader.loadFavorites(buildUrl(page),new PageLoadCallback(true,0));
			} else {
				articleLoader.loadArticlesInfos(buildUrl(page),new PageLoadCallback(true,0));
			}
		}else if (loadFailed) {
			// 重试上次失败的页
			if (page==1) {
				// A retry of page 1 scrolls to the top. A retry of a later page targets
				// articles.size(), where that page's first row lands once appended: with 10 rows
				// loaded and page 3 failing, a successful retry selects row 10.
				if (isFavorites) {
					articleLoader.loadFavorites( buildUrl(page),new PageLoadCallback(true,0));
				} else {
					articleLoader.loadArticlesInfos( buildUrl(page),new PageLoadCallback(true,0));
				}
			} else {
				if (isFavorites) {
					articleLoader.loadFavorites( buildUrl(page),new PageLoadCallback(true, articles.size()));
				} else {
					articleLoader.loadArticlesInfos( buildUrl(page),new PageLoadCallback(true, articles.size()));
				}
			}
		} else if (isLoadNext){
			// The page advances before the request; scroll target -1 leaves the list position
			// unchanged.
			page++;
			if (isFavorites) {
				articleLoader.loadFavorites( buildUrl(page),new PageLoadCallback(true,-1));				
			} else {
				articleLoader.loadArticlesInfos( buildUrl(page),new PageLoadCallback(true,-1));	
			}
		} else if(isPullRefresh){
			// Same request as isRefresh: page 1, which replaces the list.
			page=1;
			if (isFavorites) {
				articleLoader.loadFavorites( buildUrl(page),new PageLoadCallback(true,0));
			} else {
				articleLoader.loadArticlesInfos( buildUrl(page),new PageLoadCallback(true,0));
			}
		}
	}

	/**
	 * Handles one loader reply. refresh decides whether the adapter is notified, and scrollTarget
	 * is the row to select afterwards, or -1 for none. Every construction in this class passes
	 * refresh as true.
	 */
	class PageLoadCallback implements DataLoader.DataCallback {
		boolean refresh = false;
		int scrollTarget;

		public PageLoadCallback(boolean isNeedRefresh, int moveTarget) {
			refresh = isNeedRefresh;
			scrollTarget = moveTarget;
		}

		@Override
		public void dataBack(String resultStr, List<?> objs) {
			// The loading overlay and the pull-to-refresh header are closed whatever the outcome.
			loadLayout.setVisibility(View.GONE);
			stopRefresh();
			ArrayList<Article> pageArticles = (ArrayList<Article>) objs;
			// A null or empty result counts as a failure.
			if (objs != null&&objs.size()!=0) {
				loadFailed=false;
				noDataView.setVisibility(View.GONE);
				mode = ONLINE_MODE;
				// page is read when the reply arrives, not when the request was made. Page 1
				// replaces the rows and resets totalCount from the first article.
				if (page==1) {
					articles.clear();
					articles.addAll(pageArticles);
					totalCount  = articles.get(0).getCount();
				} else {
					articles.addAll(pageArticles);
				}
				Logger.i("test", "加载成功==干货数量: " + articles.size());
				// Example: page 1 reports a count of 12; once appends bring the list to 12 rows,
				// hasMore becomes false, and the next end-of-list scroll hides the footer.
				if (totalCount == articles.size()) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				if (refresh) {
					if (adapter!= null){
						adapter.notifyDataSetChanged();
					} 
				}
				// A target past the end of the list is skipped, so setSelection only gets an
				// existing row.
				if (scrollTarget != -1 && scrollTarget < articles.size()) {
					listView.setSelection(scrollTarget);
				}
				// Sent after every successful load.
				sendBroadcast(new Intent("com.lormeza.refresh"));
			} else {
				// page stays as it is, so the next loadData call asks for it again.
				loadFailed=true;
				Logger.i("test", "加载失败==数量: " + articles.size());
				// A failed first page shows the clickable empty view; a failed later page turns
				// the footer into a clickable retry prompt with its progress bar hidden.
				if (page==1) {
					noDataView.setVisibility(View.VISIBLE);
				} else {
					View footView=listView.findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					TextView secondView=(TextView)footView.findViewById(R.id.load_tip_info);
					footView.findViewById(R.id.secondBar).setVisibility(View.GONE);
					secondView.setText("网络异常,点击重试!");
					secondView.setClickable(true);
					secondView.setOnClickListener(new RetryClickListener(this,secondView,footView));
				}
			}
		}
	}

	private void initViews() {
		loadLayout=(LinearLayout)findViewById(R.id.load_layout);
		// Favorites mode swaps the title image, hides the menu button and changes the loading
		// text; popular mode hides the top bar instead.
		if (isFavorites) {
			((ImageView)findViewById(R.id.guide_title)).setImageResource(R.drawable.enjoy_title);
			findViewById(R.id.menu_btn).setVisibility(View.GONE);
			((TextView)loadLayout.findViewById(R.id.title)).setText("收藏加载中...");
		}else if(isPopular){
			findViewById(R.id.top_layout).setVisibility(View.GONE);
		}
		findViewById(R.id.back_btn).setOnClickListener(this);
		listView=(ListView)findViewById(R.id.msg_list);
		noDataView=(TextView)findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		// The scroll listener drives paging, and the update handle sends a pull-down to onUpdate.
		listView.setOnScrollListener(new PageScrollListener());
		pullView=(PullToRefresh)findViewById(R.id.pullDownView);
		pullView.setUpdateHandle(this);
		pullView.setUpdateDate("第一次的时间");
	}

	/**
	 * Branches in the same order as the source choice in onCreate. A signed-in user gets an https
	 * URL carrying the access token and user id; otherwise the URL is http with only the client
	 * id. Group 25 also adds ignore_for_mobile=true. Example: anonymous, group 7, page 2 gives a
	 * path of groups/7/recenthot/page/2/5.app.
	 */
	private String buildUrl(int pageNumber) {
		String url = "";
		if (isFavorites) {
			// ApplicationContext.user is read on every call, so signing in or out between pages
			// changes the later URLs.
			if (ApplicationContext.user!=null) {
				url = "https://api.comicapp.example/favorites.app?page=" + pageNumber + 
						"&user_id=" + ApplicationContext.user.getUid() +"&client_id=YOUR_CLIENT_ID&access_token="+ApplicationContext.user.getToken();
			} else {
				url = "http://api.comicapp.example/favorites.app?page=" + pageNumber+ "&client_id=YOUR_CLIENT_ID";
			}
		} else if(isPopular){
			if (ApplicationContext.user!=null) {
				url = "https://api.comicapp.example/groups/19/recenthot/page/"+pageNumber+"/5.app?client_id=YOUR_CLIENT_ID&access_token="+ApplicationContext.user.getToken()+"&user_id="+ApplicationContext.user.getUid();
			} else {
				url = "http://api.comicapp.example/groups/19/recenthot/page/"+pageNumber+"/5.app?client_id=YOUR_CLIENT_ID";
			}
		} else if (ApplicationContext.user != null) {
			if (groupType==25) {
				url = "https://api.comicapp.example/groups/" + groupType + "/recenthot/page/" + pageNumber
						+ "/5.app?client_id=YOUR_CLIENT_ID&access_token="+ApplicationContext.user.getToken()+"&user_id="+ApplicationContext.user.getUid()+"&ignore_for_mobile=true";
			}else {
				url = "https://api.comicapp.example/groups/" + groupType + "/recenthot/page/" + pageNumber
						+ "/5.app?client_id=YOUR_CLIENT_ID&access_token="+ApplicationContext.user.getToken()+"&user_id="+ApplicationContext.user.getUid();
			}
		} else {
			if (groupType==25) {
				url = "http://api.comicapp.example/groups/" + groupType + "/recenthot/page/" + pageNumber
						+ "/5.app?client_id=YOUR_CLIENT_ID&ignore_for_mobile=true";
			}else {
				url = "http://api.comicapp.example/groups/" + groupType + "/recenthot/page/" + pageNumber
						+ "/5.app?client_id=YOUR_CLIENT_ID";
			}
		}
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			// Flags a failure before calling loadData, so the tap takes the retry branch for the
			// current page.
			loadLayout.setVisibility(View.VISIBLE);
			loadFailed=true;
			noDataView.setVisibility(View.GONE);
			loadData(false,false,false);
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onUpdate() {
        // Records the pull-down in analytics, then reloads page 1.
        GaTracker.GATrack(GACategory, GAAction, "下拉刷新");
		loadData(false,false,true);
	}

	private void stopRefresh() {
		// Ends the pull-to-refresh header and shows the update time from AppUtils.
		pullView.endUpdate(AppUtils.getUpdateTime());
	}

	@Override
	public void onStart() {
		super.onStart();
		/* GA库方法 指定当前的上下文信息 */
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		/* GA库方法 指定当前的上下文信息 */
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
    	/** 将SSO授权结果交给对应的处理器 */
    	UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;
    	// Only results for a request code that has a registered SSO handler are passed on; all
    	// others are ignored.
    	if(ssoHandler != null){
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
    }
}
