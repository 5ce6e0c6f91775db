/*
 * Runs a forum search screen that looks up posts, sections or users by keyword, pages through the
 * results in one shared ListView, and keeps a list of recent keywords in shared preferences. A
 * submitted keyword is saved to the history, then startSearch and doSearch start the task for the
 * current searchType. Each AsyncTask calls ApiClient off the main thread and passes the response
 * string to a handle*Result method, which parses it, fills the matching list and sends message 1
 * to a Handler that binds or refreshes the adapter. The fields page, loading, noMoreData, hasMore
 * and totalCount are shared by all three search types and by the scroll listener that asks for
 * more pages. For posts, nextPopu and prePopu move currentIndex through the loaded list to open
 * neighbouring posts in the reader, and they load the next page ahead of time near the end.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.adapter.PostListAdapter;
import com.sky.manhua.adapter.SectionListAdapter;
import com.sky.manhua.adapter.UserListAdapter;
import com.sky.manhua.entity.BBSPost;
import com.sky.manhua.entity.BBSSection;
import com.sky.manhua.entity.User;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.ApiClient;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.UserJsonParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BBSSearchActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Indicator views for the three search tabs; exactly one of them is VISIBLE at a time,
	 * matching searchType.
	 */
	private View postView ,sectionView,userView;
	SharedPreferences prefs;
	private LinearLayout loadLayout;
	private TextView noDataView;
	AutoCompleteTextView searchInput;
	
	/**
	 * Joins saved keywords into one preference string, for example "cat|dog|bird".
	 */
	private final String SEPARATOR = "|";
	private ArrayAdapter<String> historyAdapter;
	/**
	 * Holds the parsed keywords plus one fixed final entry appended by loadHistory; it is null
	 * when nothing is stored.
	 */
	List<String> history;
	
	
	UserListAdapter userAdapter;
	PostListAdapter postAdapter;
	SectionListAdapter sectionAdapter;
	
	ListView searchList;
	
	/**
	 * These list instances are handed to the adapters, so the adapters see every clear and addAll
	 * done here and need only notifyDataSetChanged afterwards.
	 */
	ArrayList<BBSPost> posts;
	ArrayList<BBSSection> sections;
	ArrayList<User> users;
	
	private ImageView clearButton;
	
	private int searchType = 0;//0：根据帖子搜索；1：根据版块搜索；2：根据用户搜索
	
	/**
	 * 1-based page of the current query, sent to ApiClient as a string; it is shared by all three
	 * search types.
	 */
	int page = 1;
	/**
	 * Set when the last response was empty or could not be parsed; the next paging call then asks
	 * for the same page again instead of advancing.
	 */
	private boolean noMoreData = false;
	/**
	 * True from doSearch until a handle*Result method runs; the scroll listener will not start
	 * another page while it is set.
	 */
	private boolean loading = false;
	/**
	 * Recomputed after each non-empty response by comparing the loaded count with totalCount.
	 */
	boolean hasMore = true;
	/**
	 * Adapter position of the bottom visible row, updated on every scroll callback.
	 */
	private int lastVisibleItem;
	/**
	 * Total result count reported by the first item of a page-1 response; -1 ends paging.
	 */
	int totalCount = 0;
	private String keyword = "";
	public static final String PRE = "BBSSearchActivity.pre";//上一篇
	public static final String NEXT = "BBSSearchActivity.next";//下一篇
	public static final String FINISH = "BBSSearchActivity.finish";//关闭广播
	
	BroadcastReceiver searchReceiver = new SearchReceiver(this);
	
	/**
	 * Index into posts of the post currently open in the reader; nextPopu and prePopu move it by
	 * one.
	 */
	public int currentIndex = 0;
	int lastIndex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_search_activity);
		
		// Mode 0 is MODE_PRIVATE; the same "data" file stores the keyword history.
		prefs = getSharedPreferences("data", 0);
		
		history = new ArrayList<String>();
		posts = new ArrayList<BBSPost>();
		sections = new ArrayList<BBSSection>();
		users = new ArrayList<User>();
		
		// Defaults to 0, the post search, when the starting intent has no searchType extra.
		searchType = getIntent().getIntExtra("searchType", 0);
		
		// Must run before loadHistory, which sets an adapter on searchInput, a view that initView
		// looks up.
		initView();
		
		loadHistory();
		
		//注册接收器
		IntentFilter filter = new IntentFilter();
	    filter.addAction(PRE);
	    filter.addAction(NEXT);
	    filter.addAction(FINISH);
	    // Registered for the whole life of the activity and removed in onDestroy, so broadcasts
	    // still arrive while a reader screen is in front.
	    registerReceiver(searchReceiver, filter);
		
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(searchReceiver);
		super.onDestroy();
	}


	/**
	 * Looks up the views, wires all click and key listeners to this activity, and shows the tab
	 * indicator for the starting searchType. If searchType is outside 0 to 2, no indicator
	 * visibility is changed.
	 */
	public void initView(){
		loadLayout = (LinearLayout)findViewById(R.id.load_layout);
		noDataView = (TextView)findViewById(R.id.no_data);
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		
		findViewById(R.id.search_by_post).setOnClickListener(this);
		findViewById(R.id.search_by_section).setOnClickListener(this);
		findViewById(R.id.search_by_user).setOnClickListener(this);
		
		postView = (View) findViewById(R.id.post_view);
		sectionView = (View) findViewById(R.id.section_view);
		userView = (View) findViewById(R.id.user_view);

		if(searchType == 0){
			postView.setVisibility(View.VISIBLE);
			sectionView.setVisibility(View.GONE);
			userView.setVisibility(View.GONE);
		}else if(searchType == 1){
			postView.setVisibility(View.GONE);
			sectionView.setVisibility(View.VISIBLE);
			userView.setVisibility(View.GONE);
		}else if(searchType == 2){
			postView.setVisibility(View.GONE);
			sectionView.setVisibility(View.GONE);
			userView.setVisibility(View.VISIBLE);
		}
		
		searchInput = (AutoCompleteTextView)findViewById(R.id.search_input);
		searchInput.setOnItemClickListener(itemClickListener);
		// AutoCompleteTextView applies a threshold of 1 to values of 0 or less.
		searchInput.setThreshold(0);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnClickListener(this);
		searchInput.setOnKeyListener(new android.view.View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only on ACTION_UP gives one submit per Enter press; returning true
				// consumes the key so it is not also handled as a newline.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
					submitSearch();
					return true;
				}
				return false;
			}
		});
		// The dropdown is ApplicationContext.dWidth minus the comic_search_input_width dimension,
		// set in pixels.
		int width = ApplicationContext.dWidth - (int)getResources().getDimension(R.dimen.comic_search_input_width);
		Logger.i("test", "search_input.getMeasuredWidth() = " + width);
		searchInput.setDropDownWidth(width);
		
		clearButton = (ImageView) findViewById(R.id.search_clear_btn);
		clearButton.setOnClickListener(this);
		
		(searchList = (ListView)findViewById(R.id.search_list)).setOnItemClickListener(new SearchItemClickListener());
	}
	

	
	/**
	 * Marks a load as in progress, then hands the three flags to the search method for the current
	 * type; they are checked in the order refresh, noMoreData, next, isRetry.
	 */
	private void doSearch(boolean refresh, boolean next, boolean isRetry){
		loading = true;
		if(searchType == 0){
			searchPosts(refresh, next, isRetry);
		}else if(searchType == 1){
			searchSections(refresh, next, isRetry);
		}else if(searchType == 2){
			searchUsers(refresh, next, isRetry);
		}
	}
	
	/**
	 * Refresh and retry restart at page 1, next moves page up by one, and a pending noMoreData
	 * sends the current page again. Example: page 3 came back empty, so a later next call requests
	 * page 3 once more.
	 */
	private void searchUsers(boolean refresh, boolean next, boolean isRetry){
		if(refresh){
			page = 1;
			new UserSearchTask().execute(new String[]{keyword, page + ""});
		}else if(noMoreData){
			if (page == 1) {
				new UserSearchTask().execute(new String[]{keyword, page + ""});
			} else {
				new UserSearchTask().execute(new String[]{keyword, page + ""});
			}
		}else if(next){
			page ++;
			new UserSearchTask().execute(new String[]{keyword, page + ""});
		}else if(isRetry){
			page = 1;
			new UserSearchTask().execute(new String[]{keyword, page + ""});
		}
	}
	
	private void searchSections(boolean refresh, boolean next, boolean isRetry){
		if(refresh){
			page = 1;
			new SectionSearchTask().execute(new String[]{keyword, page + ""});
		}else if(noMoreData){
			if (page == 1) {
				new SectionSearchTask().execute(new String[]{keyword, page + ""});
			} else {
				new SectionSearchTask().execute(new String[]{keyword, page + ""});
			}
		}else if(next){
			page ++;
			new SectionSearchTask().execute(new String[]{keyword, page + ""});
		}else if(isRetry){
			page = 1;
			new SectionSearchTask().execute(new String[]{keyword, page + ""});
		}
	}
	
	/**
	 * Follows the same page rules as searchUsers. Only the post results feed the reader's previous
	 * and next stepping.
	 */
	private void searchPosts(boolean refresh, boolean next, boolean isRetry){
		if(refresh){
			page = 1;
			new PostSearchTask().execute(new String[]{keyword, page + ""});
		}else if(noMoreData){
			if (page == 1) {
				new PostSearchTask().execute(new String[]{keyword, page + ""});
			} else {
				new PostSearchTask().execute(new String[]{keyword, page + ""});
			}
		}else if(next){
			page ++;
			new PostSearchTask().execute(new String[]{keyword, page + ""});
		}else if(isRetry){
			page = 1;
			new PostSearchTask().execute(new String[]{keyword, page + ""});
		}
	}
	
	//------------------------------
	public void resetIndex() {
		currentIndex = 0;
	}
	
	/**
	 * Opens the post after currentIndex in a new reader, then broadcasts BBSReaderActivity.finish
	 * carrying the old index in pageNum. The bounds check means nothing happens on the last loaded
	 * post except a toast.
	 */
	public void nextPopu() {
		try {
			if (currentIndex < posts.size() - 1 && currentIndex >= 0) {
				lastIndex = currentIndex;
				currentIndex ++;
				Logger.i("test", "下一篇currentIndex = " + currentIndex);
				
				BBSPost item = posts.get(currentIndex);
				Intent newIntent = new Intent(this, BBSReaderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("bbsPost", item);
				newIntent.putExtras(bundle);
				newIntent.putExtra("sectionId", item.getSectionId());
				newIntent.putExtra("tag", 0);
				if (item.getPostCommentCount() == 0) {
					newIntent.putExtra("emtComm", true);
				} else {
					newIntent.putExtra("emtComm", false);
				}
				newIntent.putExtra("pageNum", currentIndex);
				newIntent.putExtra("changePage", false);
				newIntent.putExtra("fromActivity", "BBSSearchActivity");
				startActivity(newIntent);
				
				//关闭当前页
				Intent intent = new Intent("BBSReaderActivity.finish");
				intent.putExtra("pageNum", lastIndex);
				sendBroadcast(intent); 
				
				// Starts loading more once the reader is within the last three loaded posts.
				// Example: with 20 posts, moving to index 17 or later calls loadMore if hasMore is
				// set.
				if(hasMore && currentIndex >= posts.size() - 3){
					Logger.i("test", "预加载 currentIndex = " + currentIndex);
					loadMore();
				}
			} else {
				AppUtils.showToast("没有下一篇了!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for the next page, or repeats the current one while noMoreData is set.
	 */
	private void loadMore(){
		doSearch(false, true, false);
	}
	
	/**
	 * Mirror of nextPopu without the prefetch. When currentIndex is 0 or out of range, no reader
	 * is started; only the finish broadcast with pageNum 0 is sent.
	 */
	public void prePopu() {
		if (currentIndex <= posts.size() - 1 && currentIndex > 0) {
			lastIndex = currentIndex;
			currentIndex --;
			Logger.i("test", "上一篇currentIndex = " + currentIndex);
			
			BBSPost item = posts.get(currentIndex);
			Intent newIntent = new Intent(this, BBSReaderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("bbsPost", item);
			newIntent.putExtras(bundle);
			newIntent.putExtra("sectionId", item.getSectionId());
			newIntent.putExtra("tag", 0);
			if (item.getPostCommentCount() == 0) {
				newIntent.putExtra("emtComm", true);
			} else {
				newIntent.putExtra("emtComm", false);
			}
			newIntent.putExtra("pageNum", currentIndex);
			newIntent.putExtra("changePage", false);
			newIntent.putExtra("fromActivity", "BBSSearchActivity");
			startActivity(newIntent);
			
			//关闭当前页
			Intent intent = new Intent("BBSReaderActivity.finish");
			intent.putExtra("pageNum", lastIndex);
			sendBroadcast(intent); 
			
		}else{
			//关闭当前页
			Intent intent = new Intent("BBSReaderActivity.finish");
			intent.putExtra("pageNum", 0);
			sendBroadcast(intent); 
		}
		
	}
	
	/**
	 * Listener for picks from the history dropdown; it is attached to searchInput in initView.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new InputItemClickListener(this);
	class SearchItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// The position is used directly as an index into the list for the current searchType,
        	// so that list must match what the adapter shows.
        	if(searchType == 0){
        		BBSPost item = (BBSPost) posts.get(position);
				Intent newIntent = new Intent(BBSSearchActivity.this, BBSReaderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("bbsPost", item);
				newIntent.putExtras(bundle);
				newIntent.putExtra("sectionId", item.getSectionId());
				newIntent.putExtra("tag", 0);
				if (item.getPostCommentCount() == 0) {
					newIntent.putExtra("emtComm", true);
				} else {
					newIntent.putExtra("emtComm", false);
				}
				// pageNum carries the post's index in posts, which is the value that nextPopu and
				// prePopu send back in the finish broadcast.
				newIntent.putExtra("pageNum", position);
				newIntent.putExtra("changePage", false);
				newIntent.putExtra("fromActivity", "BBSSearchActivity");
				startActivity(newIntent);
        	}else if(searchType == 1){
        		Intent newIntent = new Intent(BBSSearchActivity.this, BBSPostListActivity.class);
				newIntent.putExtra("sectionId", sections.get(position).getSectionId());
				newIntent.putExtra("sectionTitle", sections.get(position).getSectionName());
				startActivity(newIntent);
        	}else if(searchType == 2){
        		// Users with uid 0 are ignored. Your own uid opens MyCenterActivity, and any other
        		// uid opens OtherCenterActivity with that id.
        		if(users.get(position).getUid() != 0){
        			Intent newIntent;
        			//是我自己，进入用户中心
        			if(ApplicationContext.user != null && (users.get(position)).getUid() == ApplicationContext.user.getUid()){
        				newIntent = new Intent(BBSSearchActivity.this, MyCenterActivity.class);
        				newIntent.putExtra("fromOtherPage", true);
        			//是其他用户，进入其他用户中心
        			}else{
        				newIntent = new Intent(BBSSearchActivity.this, OtherCenterActivity.class);
        				newIntent.putExtra("id", (users.get(position)).getUid());
        			}
        			startActivity(newIntent);
        		}
        	}
            
        }
    }
	
	//搜索帖子
	private class PostSearchTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String ... params) {
			// params holds the keyword and the page number as strings, in the order built by
			// searchPosts.
			return requestPosts(params);
		}

		protected String requestPosts(String ... params) {
			return ApiClient.searchBBSPost(params[0],params[1]);
		}

		/**
		 * AsyncTask runs this on the main thread, so the handler below may touch views directly.
		 */
		protected void onPostExecute(String result) {
			deliverPosts(result);
		}

		protected void deliverPosts(String result) {
			handlePostResult(result);
		}
	}
	/**
	 * Hides the loading view, clears loading and parses the response. A non-empty page 1 replaces
	 * posts and takes totalCount from its first item, while later pages append. Example:
	 * totalCount 45 with 45 posts loaded sets hasMore to false. Only an exact match or -1 ends
	 * paging.
	 */
	private void handlePostResult(String result){
        loadLayout.setVisibility(View.GONE);
		loading = false;
		Logger.v("pull", "handlePostResult result = " + result);
		ArrayList<BBSPost> bbsPosts = UserJsonParser.parseBBSPostJson(result);
		if (bbsPosts != null && bbsPosts.size() != 0) {
			noMoreData = false;
			noDataView.setVisibility(View.GONE);
			if (page == 1) {
				posts.clear();
				posts.addAll(bbsPosts);
				totalCount = posts.get(0).getTotalCnt();
			} else {
				posts.addAll(bbsPosts);
			}
			Logger.i("test", "加载成功==帖子数量: " + posts.size());
			
			if (totalCount == posts.size() || totalCount == -1) {
				hasMore = false;
			} else {
				hasMore = true;
			}
			postHandler.sendEmptyMessage(1);
		}else{
			noMoreData = true;
			Logger.i("test", "加载失败==数量: " + posts.size());
			// An empty first page shows the no-data view. An empty later page only hides the list
			// footer found by the tag "footview".
			if(page == 1){
				noDataView.setVisibility(View.VISIBLE);
			}else{
				searchList.findViewWithTag("footview").setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Created on the main thread with the activity, so its messages are handled on the UI thread
	 * after handlePostResult.
	 */
	private final Handler postHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://success
				// The adapter and scroll listener are created on the first successful load only.
				// Later loads refresh the shared list, and a first page reattaches the adapter.
				if (postAdapter == null) {
					postAdapter = new PostListAdapter(BBSSearchActivity.this, false, false, posts);
					searchList.setAdapter(postAdapter);
					searchList.setOnScrollListener(new SearchScrollListener());
				} else {
					// Switching search type puts another adapter on the shared ListView, so page 1
					// sets this one again before refreshing.
					if (page == 1) {
						searchList.setAdapter(postAdapter);
					}
					postAdapter.notifyDataSetChanged();
					//点击下一个完成后
					if(hasMore && currentIndex >= posts.size() - 3){
						Logger.i("test", "预加载结束 currentIndex = " + currentIndex);
						loadMore();
					}
				}
			break;
			}
		}
	};
	
	//搜索版块
	private class SectionSearchTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String ... params) {
			return requestSections(params);
		}

		protected String requestSections(String ... params) {
			return ApiClient.searchBBSSection(params[0],params[1]);
		}

		protected void onPostExecute(String result) {
			deliverSections(result);
		}

		protected void deliverSections(String result) {
			handleSectionResult(result);
		}
	}
	
	/**
	 * Same flow as handlePostResult, but applied to sections and sectionHandler.
	 */
	private void handleSectionResult(String result){
        loadLayout.setVisibility(View.GONE);
		loading = false;
		Logger.v("pull", "handleSectionResult result = " + result);
		ArrayList<BBSSection> bbsSections = UserJsonParser.parseBBSSectionJson(result);
		if (bbsSections != null && bbsSections.size() != 0) {
			noMoreData = false;
			noDataView.setVisibility(View.GONE);
			if (page == 1) {
				sections.clear();
				sections.addAll(bbsSections);
				totalCount = sections.get(0).getTotalCnt();
			} else {
				sections.addAll(bbsSections);
			}
			Logger.i("test", "加载成功==版块数量: " + sections.size());
			
			if (totalCount == sections.size() || totalCount == -1) {
				hasMore = false;
			} else {
				hasMore = true;
			}
			sectionHandler.sendEmptyMessage(1);
		}else{
			noMoreData = true;
			Logger.i("test", "加载失败==数量: " + sections.size());
			if(page == 1){
				noDataView.setVisibility(View.VISIBLE);
			}else{
				searchList.findViewWithTag("footview").setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Unlike postHandler, this handler never prefetches, because sections are not stepped through
	 * by index.
	 */
	private final Handler sectionHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://success
				if (sectionAdapter == null) {
					sectionAdapter = new SectionListAdapter(BBSSearchActivity.this, sections);
					searchList.setAdapter(sectionAdapter);
					searchList.setOnScrollListener(new SearchScrollListener());
				} else {
					if (page == 1) {
						searchList.setAdapter(sectionAdapter);
					}
					sectionAdapter.notifyDataSetChanged();
				}
			break;
			}
		}
	};
	
	
	//搜索用户
	private class UserSearchTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String ... params) {
			return requestUsers(params);
		}

		protected String requestUsers(String ... params) {
			return ApiClient.searchUser(params[0],params[1]);
		}

		protected void onPostExecute(String result) {
			deliverUsers(result);
		}

		protected void deliverUsers(String result) {
			handleUserResult(result);
		}
	}
	
	/**
	 * Same flow as handlePostResult, but applied to users and userHandler.
	 */
	private void handleUserResult(String result){
        loadLayout.setVisibility(View.GONE);
		loading = false;
		Logger.v("pull", "handleUserResult result = " + result);
		ArrayList<User> modifiedUsers = UserJsonParser.parseSearchUserJson(result);
		if (modifiedUsers != null && modifiedUsers.size() != 0) {
			noMoreData = false;
			noDataView.setVisibility(View.GONE);
			if (page == 1) {
				users.clear();
				users.addAll(modifiedUsers);
				totalCount = users.get(0).getTotalCnt();
			} else {
				users.addAll(modifiedUsers);
			}
			Logger.i("test", "加载成功==用户数量: " + users.size());
			
			if (totalCount == users.size() || totalCount == -1) {
				hasMore = false;
			} else {
				hasMore = true;
			}
			userHandler.sendEmptyMessage(1);
		}else{
			noMoreData = true;
			Logger.i("test", "加载失败==数量: " + users.size());
			if(page == 1){
				noDataView.setVisibility(View.VISIBLE);
			}else{
				searchList.findViewWithTag("footview").setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
			}
		}
	}
	
	private final Handler userHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://success
				if (userAdapter == null) {
					userAdapter = new UserListAdapter(BBSSearchActivity.this, users);
					searchList.setAdapter(userAdapter);
					searchList.setOnScrollListener(new SearchScrollListener());
				} else {
					if (page == 1) {
						searchList.setAdapter(userAdapter);
					}
					userAdapter.notifyDataSetChanged();
				}
			break;
			}
		}
	};
	
	
	/**
	 * Loads the next page when a scroll settles with the row just past the adapter's last item in
	 * view.
	 */
	class SearchScrollListener implements AbsListView.OnScrollListener{

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first visible row 12 with 8 rows showing gives 19.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}
		

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int maxCount = 0;
			if(searchType == 0){
				if(postAdapter == null) return;
				maxCount = postAdapter.getCount();
			}else if(searchType == 1){
				if(sectionAdapter == null) return;
				maxCount = sectionAdapter.getCount();
			}else if(searchType == 2){
				if(userAdapter == null) return;
				maxCount = userAdapter.getCount();
			}
			
			// Because lastVisibleItem must equal the adapter count, the row one past the last item
			// must be visible; with 20 items that is position 20. Loads start on idle or fling,
			// not while a finger is dragging, and never while another load is running.
			if(!loading && lastVisibleItem == maxCount && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
				//foot view
				View footview = searchList.findViewWithTag("footview");
				footview.setVisibility(View.VISIBLE);
				TextView tipView = (TextView) footview.findViewById(R.id.load_tip_info);
				if(hasMore){
					tipView.setClickable(false);
					footview.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
					tipView.setText("正在加载...");
					doSearch(false, true, false);
				}else{
					// No more results, so the footer stays hidden and no request is made.
					footview.setVisibility(View.GONE);
				}
			}
		}
	}
	
	
	/**
	 * Splits the stored string on SEPARATOR, skipping empty pieces and keeping at most 14
	 * keywords, then appends one fixed entry. Example: "cat|dog||bird" gives cat, dog and bird
	 * plus that entry. An empty remainder, such as after a trailing separator, ends the loop.
	 */
	final void loadHistory(){
		historyText = prefs.getString("bbsSearchHistoryText", "");
		String old = historyText;
		if(historyText != null && !historyText.equals("")){
			history = new ArrayList<String>();
			int index = 0;
			while(history.size() < 14 && old != null && !old.equals("")){
				String string;
				if(old.contains(SEPARATOR)){
					index = old.indexOf(SEPARATOR);
					string = old.substring(0, index);
				}else{
					index = -1;
					string = old;
				}
				if(string != null && !string.equals("")){
					history.add(string);
				}
				if(index == -1){
					break;
				}
				old = old.substring(index + 1);
			}
			history.add("清空搜索历史");
			
			historyAdapter = new ArrayAdapter<String>(this, R.layout.auto_textview_item, history);
			searchInput.setAdapter(historyAdapter);
		}else{
			// With no stored history the dropdown is removed and history becomes null, which
			// onClick and submitSearch check for.
			searchInput.setAdapter((ArrayAdapter) null);
			history = null;
		}
	}
	
	
	private String historyText;
	
	/**
	 * Starts a fresh query: it records the keyword, empties every result list, and requests page 1
	 * for the current searchType.
	 */
	final void startSearch(String query){
		searchInput.clearFocus();
		loadLayout.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		
		keyword = query;
		
		clearResults();
		
		doSearch(true, false, false);
	}

	/**
	 * afterTextChanged uses this overload because Editable is the more specific type. The button
	 * shows only while the field has text.
	 */
	private void updateClearButton(Editable s) {
		if (s.length() > 0) {
			// Show the clear button
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setClickable(true);
		} else {
			// Hide the clear button
			clearButton.setVisibility(View.GONE);
			clearButton.setClickable(false);
		}
	}

	private void updateClearButton(CharSequence s) {
		if (s.length() > 0) {
			// Show the clear button
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setClickable(true);
		} else {
			// Hide the clear button
			clearButton.setVisibility(View.GONE);
			clearButton.setClickable(false);
		}
	}
	
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	/**
	 * Dispatches every view click the activity registered in initView.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.search_btn:
			submitSearch();
			break;
		case R.id.search_clear_btn:
			// Emptying the text fires the text watcher, which hides the clear button again.
			searchInput.setText("");
			break;
		case R.id.search_input:
			// The dropdown appears only when history exists. If showDropDown throws, the method
			// returns before the text is cleared.
			if(null != history && 0 != history.size()){
				try {
					searchInput.showDropDown();
				}catch (Exception e) {
					return;
				}
			}
			searchInput.setText("");
			break;
		case R.id.search_by_post:
			// Each tab switch keeps the current keyword, which is still empty before the first
			// search, and restarts at page 1 for the new type.
			loadLayout.setVisibility(View.VISIBLE);
			searchType = 0;
			postView.setVisibility(View.VISIBLE);
			sectionView.setVisibility(View.GONE);
			userView.setVisibility(View.GONE);
			clearResults();
			doSearch(true, false, false);
			break;
		case R.id.search_by_section:
			loadLayout.setVisibility(View.VISIBLE);
			searchType = 1;
			postView.setVisibility(View.GONE);
			sectionView.setVisibility(View.VISIBLE);
			userView.setVisibility(View.GONE);
			clearResults();
			doSearch(true, false, false);
			break;
		case R.id.search_by_user:
			loadLayout.setVisibility(View.VISIBLE);
			searchType = 2;
			postView.setVisibility(View.GONE);
			sectionView.setVisibility(View.GONE);
			userView.setVisibility(View.VISIBLE);
			clearResults();
			doSearch(true, false, false);
			break;
		}
	}
	
	/**
	 * Hides the keyboard, trims the input, saves it to the front of the history, reloads the
	 * dropdown and then searches.
	 */
	final void submitSearch(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
		}
		
		if(searchInput.getText().toString().equals("") || searchInput.getText() == null){
			AppUtils.showToast("请输入关键词");
			return;
		}
		searchList.focusSearch(View.FOCUS_DOWN);// focus to list view
		String str = searchInput.getText().toString().trim();
		searchInput.setText(str);
		
		//关闭输入框光标
		searchInput.clearFocus();
		
		// Input made only of spaces passes the check above but trims to empty, so this block is
		// skipped and no search runs.
		if(str != null && !str.equals("")){
			StringBuffer sb = new StringBuffer();
			sb.append(str);
			sb.append(SEPARATOR);
			if(history != null){
				// The loop stops before the final fixed entry and drops any earlier copy of str,
				// so the new keyword moves to the front. Example: history a, b, c with str b gives
				// "b|a|c". When the dropped copy is the last keyword, a trailing separator is
				// left, and loadHistory ignores it.
				for(int i = 0; i < history.size() - 1; i++){
					if(!history.get(i).equals(str)){
						sb.append(history.get(i));
						if(i != history.size() - 2){
							sb.append(SEPARATOR);
						}
					}
				}
			}
			
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("bbsSearchHistoryText", sb.toString());
			// The commit must finish before loadHistory reads the preference back.
			editor.commit();
			loadHistory();
			startSearch(str);

		}
	}
	
	/**
	 * Refreshes the clear button both during and after each edit of the search field.
	 */
	class SearchTextWatcher implements TextWatcher{
		public SearchTextWatcher(BBSSearchActivity context){
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateClearButton(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateClearButton(s);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent so it can measure time on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Empties all three result lists and notifies any adapter already created, so the shared
	 * ListView does not show rows from an earlier query or search type.
	 */
	private void clearResults(){
		users.clear();
		posts.clear();
		sections.clear();
		if(userAdapter != null) userAdapter.notifyDataSetChanged();
		if(postAdapter != null) postAdapter.notifyDataSetChanged();
		if(sectionAdapter != null) sectionAdapter.notifyDataSetChanged();
	}
}
