/*
 * Shows article search results in a list that loads page by page over HTTP, with the search type
 * taken from the fragment arguments. firstClick and the retry button start a search by calling
 * loadShenzuo with a refresh, and scrolling to the end of the list requests the next page. Each
 * request is answered by an ArticleCallback that is given the keywords and the refresh flag. The
 * article adapter follows the fragment lifecycle and the pause and resume calls of
 * PausableFragment. A broadcast receiver is registered in onCreate and removed in onDestroy.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.callback.ActivityContextProvider;
import com.telrivo.listener.PausableFragment;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.SearchFragmentActivity;
import com.sky.manhua.adapter.CommonArticleAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import java.util.List;

public class SearchSuperFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, ActivityContextProvider, PausableFragment{
	
	String tag = SearchSuperFragment.class.getSimpleName();
	
	private View rootView;
	
	private SearchFragmentActivity activity;
	
	ListView listView;
	View loadLayout;
	CommonArticleAdapter adapter;
	int page;
	/**
	 * Starts null. The scroll check treats null as nothing loaded, and firstClick reloads in that
	 * case.
	 */
	List<SuperArticle> articles ;
	
	private RelativeLayout noNetworkLayout;
	RelativeLayout loadFailLayout;
	private TextView findFriendTip;
	private Button loadFailButton;
	SwipeRefreshLayout refreshLayout;
	boolean loading;
	
	private int lastScrollIndex;
	
	String keywords;
	private int loadedCount;
	
	int status = 3; // search type passed to the search url
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// With no arguments the value is 3, but a bundle that lacks the key gives 0, because
		// Bundle.getInt defaults to 0.
		status = arguments==null ? 3 : arguments.getInt("mStatus");
		activity = (SearchFragmentActivity)getActivity();
		registerFriendChangeReceiver();
	}
	
	
	BroadcastReceiver friendChangeReceiver = new SuperFriendChangeReceiver(SearchSuperFragment.this);
		
	private void registerFriendChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telrivo.andorid.add_or_delete_friends_success");
		getActivity().registerReceiver(friendChangeReceiver, filter);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView==null){
			// Creating the view starts no search; firstClick or the retry button does that.
			rootView = View.inflate(activity, R.layout.fragment_search_shenzuo_layout, null);
			initViews(rootView);
		}else{
			ViewGroup viewGroup = (ViewGroup)rootView.getParent();
			if(viewGroup!=null){
				viewGroup.removeView(rootView);
			}
		}
		 return rootView;
	}

	private void initViews(View rootView) {
		listView = (ListView)rootView.findViewById(R.id.lv_serache_shenzuo);
		loadLayout = rootView.findViewById(R.id.load_layout);
		loadLayout.setVisibility(View.GONE);
		adapter = new CommonArticleAdapter(listView,this);
		listView.setAdapter(adapter);
		// The adapter's top height is 0 when AppUtils.canImm() is true and the status bar height
		// otherwise.
		adapter.setTopHeight(AppUtils.canImm()?0:AppUtils.getStatusBarHeight(getActivity()));
		listView.setOnScrollListener(this);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.load_progress_bar_pull);
		
		noNetworkLayout = (RelativeLayout) rootView.findViewById(R.id.no_network_rl);
		loadFailLayout = (RelativeLayout) rootView.findViewById(R.id.load_fail);
		findFriendTip = (TextView) rootView.findViewById(R.id.find_friend_tip);
		loadFailButton = (Button) rootView.findViewById(R.id.load_fail_btn);
		loadFailButton.setOnClickListener(this);
		loadFailLayout.setOnClickListener(this);
		noNetworkLayout.setOnClickListener(this);
	}
	
	private void showRefreshing() {
		refreshLayout.setRefreshing(true);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter resumes only while this tab is marked selected through setIsSelect; the
		// pause in onPause has no such check.
		if (adapter != null && isSelected) {
			adapter.onResume();
		}
	}
	
	@Override
	public void onPause() {
		if (adapter != null) {
			adapter.onPause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// The adapter is released before the superclass teardown and before the receiver is
		// unregistered.
		if (adapter != null) {
			adapter.onDestroy();
		}
		super.onDestroy();
		getActivity().unregisterReceiver(friendChangeReceiver);
	}
	
	
	
	/**
	 * Runs when scrolling stops or settles with the last row visible. If hasMore is set and
	 * articles are loaded, it shows the footer and requests the next page. If hasMore is clear, it
	 * shows a toast and hides the footer. If hasMore is set and the list is empty, nothing
	 * happens.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// reached the end of the list and not being dragged: load the next page
		if ((lastScrollIndex >= this.adapter.getCount())&&(scrollState!=SCROLL_STATE_TOUCH_SCROLL)) {
			View footView = listView.findViewWithTag("footview");
			if(hasMore){
				if(articles!=null && articles.size()>0){
					footView.setVisibility(View.VISIBLE);
					footView.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
					loadShenzuo(false,keywords,"");
				}
			}else{
				AppUtils.showToast("没有更多了");
				footView.setVisibility(View.GONE);
				footView.findViewById(R.id.footer_bar).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastScrollIndex = firstVisibleItem + visibleItemCount;
	}
	
	
	public void initNoSearchResult(Boolean isRefresh) {
		if(isRefresh){
			noNetworkLayout.setVisibility(View.GONE);
		}else{
			if(loadFailLayout.getVisibility()==View.VISIBLE){
				loadFailLayout.setVisibility(View.GONE);
			}
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * A refresh resets to page 1 and stores the keywords; otherwise the next page is requested. At
	 * most one page request runs while loading is set; a refresh is sent even then, and the answer
	 * to the search it replaces is dropped.
	 */
	public void loadShenzuo(Boolean isRefresh, String keywords,String label_list) {
		Logger.i(tag, "loadShenzuo.isRefresh == " + isRefresh +"  keywords == "+keywords);
		if(!AppUtils.isNetworkAvailable(ApplicationContext.mContext)){
			AppUtils.showToast("你的网络正在开小差儿");
			loadLayout.setVisibility(View.GONE);
			if(isRefresh){
				if(noNetworkLayout.getVisibility()==View.VISIBLE){
					noNetworkLayout.setVisibility(View.GONE);
				}
				loadFailLayout.setVisibility(View.VISIBLE);
			}
		}else{
			if(isRefresh){
				page = 1;
				loading = false;
				this.keywords = keywords;
				if(articles!=null){
					articles.clear();
					adapter.notifyDataSetInvalidated();
				}
			}else{
				if (loading) {return;}
				// Advanced before the URL is built, so after page 1 the first scroll load requests
				// page 2.
				page ++ ;
			}
			if (loading) {return;}
			loading = true;
			// Only page 1 shows the pull spinner and the loading layout.
			if (page == 1) {
				showRefreshing();
				loadLayout.setVisibility(View.VISIBLE);
			}
			HttpUtils.doGet(buildUrl(keywords,label_list), new ArticleCallback(SearchSuperFragment.this,keywords,isRefresh)) ;
		}
	}
	
	
	private String buildUrl(String keywords,String label_list) {
		// status is the search type read from the arguments in onCreate.
		return SearchFragmentActivity.getUrl(page,keywords,status,label_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_btn:
			loadShenzuo(true,keywords,"");
			break;
		default:
			break;
		}
	}


	@Override
	public Activity getActivityContext() {
		// Gives the adapter the host activity. Fragment.getActivity returns null while the
		// fragment is detached.
		return getActivity();
	}
	
	/**
	 * Different stored keywords clear the articles and start a refresh; the same keywords refresh
	 * only when nothing is loaded. loadShenzuo touches the views, so onCreateView must have run
	 * first.
	 */
	public void firstClick(String keywords) {
		if(this.keywords!=null && !this.keywords.equals(keywords)){
			if(articles!=null){
				articles.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			loadShenzuo(true,keywords,"");
		}else if( articles == null || articles.size()==0 ){
			loadShenzuo(true,keywords,"");
		}
	}
	
	public ListView getListView(){
		return listView;
	}
	
	boolean isSelected = true;
	
	boolean hasMore = true;

	/**
	 * These forward to the adapter whether or not the tab is selected, unlike onResume.
	 */
	@Override
	public void onNeedPause() {
		if (adapter != null) {
			adapter.onPause();
		}
	}
	
	@Override
	public void onNeedResume() {
		if (adapter != null) {
			adapter.onResume();
		}
	}
	
	@Override
	public void setIsSelect(boolean isSelected) {
		this.isSelected = isSelected ;
	}
	
	
}
