/*
 * Shows user search results in a list that loads page by page over HTTP, and opens a user's
 * profile when a row is tapped. firstClick and the retry button start a search by calling loadUser
 * with a refresh, and scrolling to the end of the list requests the next page. Each request is
 * answered by a UserCallback that is given the refresh flag. The search type passed to the URL is
 * fixed at 2, and the root view is built once and reused.
 */
package com.telrivo.android.fragment;

import android.content.Intent;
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

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.OtherCenterActivity;
import com.telrivo.android.R;
import com.telrivo.android.SearchFragmentActivity;
import com.sky.manhua.adapter.UserListAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Meta;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import java.util.ArrayList;

public class SearchUserFragment extends Fragment implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	ListView listView;
	UserListAdapter adapter;
	/**
	 * The 1-based page of the next request. A refresh sets it to 1 and each next-page load adds
	 * one.
	 */
	int page;
	String tag = SearchUserFragment.class.getSimpleName();
	boolean loading;
	protected Meta meta;
	/**
	 * Defaults to false, so reaching the end of the list shows the no-more toast and hides the
	 * footer unless this is set to true.
	 */
	protected boolean hasMore;

	private View rootView;
	private String keywords;
	View loadLayout;
	/**
	 * Created together with the views, so it is null before onCreateView; the scroll and reload
	 * checks test for that.
	 */
	ArrayList<User> users;
	private View noDataView;
	
	private RelativeLayout noNetworkLayout;
	RelativeLayout loadFailLayout;
	private TextView findFriendTip;
	private Button loadFailButton;
	SwipeRefreshLayout refreshLayout;
	
	private int status = 2;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// Inflated only once. Later calls detach the cached view from its old parent, because
			// a view that has a parent cannot be added to another.
			rootView = View.inflate(getActivity(),R.layout.search_layout_common, null);
			initViews(rootView);
		} else {
			ViewGroup viewGroup = (ViewGroup) rootView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.lv);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		adapter = new UserListAdapter( getActivity(),listView);
		listView.setAdapter(adapter);
		loadLayout = rootView.findViewById(R.id.load_layout);
		loadLayout.setVisibility(View.GONE);
		noDataView = rootView.findViewById(R.id.no_data);
		users = new ArrayList<User>();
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
	 * A refresh is not blocked by a pending request: it sets page to 1, stores the keywords,
	 * empties the list and sends the request. Without a network no request is sent and, on a
	 * refresh, the load-fail layout with its retry button is shown.
	 */
	public void loadUser(boolean isRefresh, String keywords,String label_list) {
		Logger.i(tag, "loadUser.isRefresh == " + isRefresh +"  keywords == "+keywords);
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
				this.keywords = keywords;
				clearUsers();
			}else{
				if (loading) {return;}
				page ++ ;
			}
			// Set for both kinds of load, but only next-page loads check it.
			loading = true;
			if (page == 1) {
				showRefreshing();
				loadLayout.setVisibility(View.VISIBLE);
			}
			HttpUtils.doGet(SearchFragmentActivity.getUrl(page, keywords, status, label_list),new UserCallback(SearchUserFragment.this,isRefresh));
		}
	}

	
	
	private void clearUsers() {
		if(users!=null){
			users.clear();
			adapter.notifyDataSetInvalidated();
		}
	}

	


	/**
	 * Example: with the first visible row at 20 and 6 rows visible, lastScrollIndex is 26, so an
	 * adapter with 26 items counts as at the end. The next page loads only if users are already
	 * loaded.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// reached the end of the list and not being dragged: load the next page
		if ((lastScrollIndex >= this.adapter.getCount())
				&& (scrollState != SCROLL_STATE_TOUCH_SCROLL)) {
			View footView = listView.findViewWithTag("footview");
			if (hasMore) {
				if (users != null && users.size() > 0) {
					footView.setVisibility(View.VISIBLE);
					footView.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
					loadUser(false, keywords,"");
				}
			} else {
				AppUtils.showToast("没有更多了");
				footView.setVisibility(View.GONE);
				footView.findViewById(R.id.footer_bar).setVisibility(View.GONE);
			}
		}
	}

	private int lastScrollIndex;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastScrollIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row whose item is null opens nothing. Otherwise OtherCenterActivity starts as a new
		// task, with the user's uid under the extra "id".
		User user = (User)adapter.getItem(position);
		if(user!=null){
			Intent intent = new Intent(getActivity(),OtherCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", user.getUid());
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_btn:
			loadUser(true,keywords,"");
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Different stored keywords clear the users and start a refresh. The same keywords, or none
	 * stored, refresh only when the list is empty. loadUser touches the views, so onCreateView
	 * must have run first.
	 */
	public void firstClick(String keywords) {
		if(this.keywords!=null && !this.keywords.equals(keywords)){
			if(users!=null){
				users.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			loadUser(true,keywords,"");
		}else if( users == null || users.size()==0 ){
			loadUser(true,keywords,"");
		}
	}
	
}
