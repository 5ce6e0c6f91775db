/*
 * Shows channel search results in a list that loads page by page over HTTP. firstClick and the
 * retry button start a search by calling loadShenzuo with a refresh, which resets to page 1,
 * empties the channel list and sends a request answered by ChannelCallback. Scrolling to the end
 * of the list calls loadShenzuo for the next page. The fields page, loading, keywords and hasMore
 * carry the paging state between these calls. The root view is built once and reused, and a
 * broadcast receiver is registered in onCreate and removed in onDestroy.
 */
package com.telrivo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.listener.PausableFragment;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.SearchFragmentActivity;
import com.sky.manhua.adapter.SubscribeChannelAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.SubscribeChannelEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

public class SearchChannelFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, PausableFragment{
	
	String tag = SearchChannelFragment.class.getSimpleName();
	
	private View rootView;
	
	private SearchFragmentActivity activity;
	
	ListView listView;
	View loadLayout;
	SubscribeChannelAdapter adapter;
	/**
	 * The 1-based page of the next request. A refresh sets it to 1 and each next-page load adds
	 * one, so after a search and two scroll loads it is 3.
	 */
	int page;
	
	/**
	 * Holds the loaded channels. Its list may be null, and every use in this class checks for that
	 * before reading or clearing it.
	 */
	SubscribeChannelEntity channelEntity = new SubscribeChannelEntity();
	
	private RelativeLayout noNetworkLayout;
	RelativeLayout loadFailLayout;
	private TextView findFriendTip;
	private Button loadFailButton;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Set when a request is sent. While it is set, next-page loads return early, but a refresh
	 * clears it first.
	 */
	boolean loading;
	
	/**
	 * One past the last visible row. onScroll writes it, and it is compared with the adapter count
	 * when scrolling stops.
	 */
	private int lastScrollIndex;
	
	private String keywords;
	private int loadedCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (SearchFragmentActivity)getActivity();
		registerFriendChangeReceiver();
		
	}
	
	/**
	 * Created when the fragment is constructed, so it exists before onCreate registers it. The
	 * same instance must reach unregisterReceiver in onDestroy.
	 */
	BroadcastReceiver friendChangeReceiver = new FriendChangeReceiver(SearchChannelFragment.this) ;
	
	private void registerFriendChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telrivo.andorid.add_or_delete_friends_success");
		getActivity().registerReceiver(friendChangeReceiver, filter);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once per fragment instance. Keywords that firstClick stored
		// before this point start the first search here.
		if(rootView==null){
			rootView = View.inflate(activity, R.layout.fragment_search_shenzuo_layout, null);
			initViews(rootView);
			if(keywords!=null){
				loadShenzuo(true,keywords,"");
			}
		}else{
			// A reused view may still sit in its old container, and Android refuses to add a view
			// that already has a parent, so the view is detached first.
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
		adapter = new SubscribeChannelAdapter(getActivity(), listView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.load_progress_bar_pull);
		listView.setOnItemClickListener(itemClickListener);
		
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
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(friendChangeReceiver);
	}
	
	
	
	/**
	 * Example: with the first visible row at 10 and 5 rows visible, lastScrollIndex is 15, so an
	 * adapter with 15 items counts as scrolled to the end. The next page is requested only if
	 * channels are already loaded.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// reached the end of the list and not being dragged: load the next page
		if ((lastScrollIndex >= this.adapter.getCount())&&(scrollState!=SCROLL_STATE_TOUCH_SCROLL)) {
			View footView = listView.findViewWithTag("footview");
			if(hasMore){
				if(channelEntity.getSubscribeChannels()!=null && channelEntity.getSubscribeChannels().size()>0){
					footView.setVisibility(View.VISIBLE);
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
	
	
	/**
	 * Swaps the two status layouts. A refresh hides the no-network layout; any other call hides a
	 * visible load-fail layout and shows the no-network one.
	 */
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
	 * Without a network it shows only a toast and, on a refresh, the load-fail layout with its
	 * retry button; no request is sent and page is left unchanged. With a network, a refresh
	 * resets paging and empties the list before the request.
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
				// Clearing the flag lets a refresh go out even while an older page request is
				// still pending.
				loading = false;
				this.keywords = keywords;
				if(channelEntity.getSubscribeChannels()!=null){
					channelEntity.getSubscribeChannels().clear();
					adapter.notifyDataSetInvalidated();
				}
			}else{
				if (loading) {return;}
				// Advanced before the URL is built, so the request already carries the new page.
				page ++ ;
			}
			// Keeps at most one page request in flight while the flag is set; a refresh cleared it.
			if (loading) {return;}
			loading = true;
			// Only the first page shows the pull spinner and the loading layout; later pages show
			// the list footer set in onScrollStateChanged.
			if (page == 1) {
				showRefreshing();
				loadLayout.setVisibility(View.VISIBLE);
			}
			HttpUtils.doGet(buildUrl(keywords,label_list), new ChannelCallback(SearchChannelFragment.this)) ;
		}
	}
	
	
	private String buildUrl(String keywords,String label_list) {
		// The search type argument is fixed at 1 for this fragment.
		return SearchFragmentActivity.getUrl(page,keywords,1,label_list);
	}

	@Override
	public void onClick(View v) {
		// Only the retry button reloads. Clicks on the two status layouts reach the default branch
		// and do nothing.
		switch (v.getId()) {
		case R.id.load_fail_btn:
			loadShenzuo(true,keywords,"");
			break;
		default:
			break;
		}
	}
	
	/**
	 * New keywords clear the old results and reload. The same keywords reload only when nothing is
	 * loaded, so switching back to this tab keeps its results. Calls made before the view exists
	 * store the keywords, and the load runs once the view is created.
	 */
	public void firstClick(String keywords) {
		if(adapter==null){
			this.keywords = keywords;
			return;
		}
		// When no keywords are stored yet, this branch is skipped and the empty-list test below
		// starts the search.
		if(this.keywords!=null && !this.keywords.equals(keywords)){
			if(channelEntity.getSubscribeChannels()!=null){
				channelEntity.getSubscribeChannels().clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			loadShenzuo(true,keywords,"");
		}else if( channelEntity.getSubscribeChannels() == null || channelEntity.getSubscribeChannels().size()==0 ){
			loadShenzuo(true,keywords,"");
		}
	}
	
	public ListView getListView(){
		return listView;
	}
	
	boolean isSelected = true;
	
	/**
	 * Starts true, so reaching the list end requests more until a page comes back empty.
	 */
	boolean hasMore = true;
	
	@Override
	public void onNeedPause() {
	}
	
	@Override
	public void onNeedResume() {
	}
	
	
	/**
	 * 条目在Fragment中的点击监听器
	 */
	private AdapterView.OnItemClickListener itemClickListener =  new ItemClickListener(this);
	@Override
	public void setIsSelect(boolean isSelected) {
		this.isSelected = isSelected ;
	}

	

	
}
