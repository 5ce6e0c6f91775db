/*
 * Paged blacklist screen for the user whose id arrives as the "userId" extra. Pull-to-refresh, a
 * tap on the no-data text and scrolling to the list footer all call loadUsers. loadUsers checks
 * the network, the user id and the in-flight flag, then picks the page and offset and starts
 * LoadUsersTask. The paging fields are package-private, so the helper classes constructed with
 * this activity can read and update them, and the adapter draws from userList. A broadcast
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.adapter.BlackUserAdapter;
import com.sky.manhua.entity.BlackUsers;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BlackUserActivity extends BaseActivity implements View.OnClickListener{
	private UserApi userApi;
	private View backButton;
	private TextView titleView;
	// 下拉刷新控件
	SwipeRefreshLayout refreshLayout;

	ListView listView;
	BlackUserAdapter adapter;
	/**
	 * Created in onCreate before initViews, because the adapter is built on this same list
	 * instance.
	 */
	ArrayList<BlackUsers.BlackUserItem> userList; //总体用户 
	/**
	 * Page number starting at 1; refresh and retry reset it to 1, and load-more increments it.
	 */
	int page = 1;

	/**
	 * Set by a tap on the no-data text; it makes loadUsers take the retry branch, which reloads
	 * around the current page instead of advancing.
	 */
	boolean retryRequested = false;
	/**
	 * In-flight guard: loadUsers returns at once while it is true.
	 */
	boolean loading = false;
	TextView noDataText;
	RelativeLayout noFriendsLayout;
	/**
	 * Index of the last visible row, computed in onScroll.
	 */
	private int lastVisibleItem;
	// 接收广播
	private BroadcastReceiver cancelReceiver = new CancelShieldReceiver(this); 
		
	private int userId;
	
	int scrollOffset = 0;
	boolean hasMore = true;
	BlackUsers blackUsers;
	private AdapterView.OnItemClickListener itemClickListener = new UserItemClickListener(this);
	
	  @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.black_user_list); 
		
		// Stays -1 when the extra is missing, in which case loadUsers never sends a request.
		userId = getIntent().getIntExtra("userId", -1);

		userList = new ArrayList<BlackUsers.BlackUserItem>();
		
		userApi = new UserApi();
		initViews();
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ListLayoutListener(this));

		IntentFilter filter = new IntentFilter();// 注册广播
		filter.addAction("com.android.telrivo.cancleshieldinguser");
		registerReceiver(cancelReceiver,filter);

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

	private void initViews(){
		
		backButton = findViewById(R.id.my_back_btn);
		titleView = (TextView)findViewById(R.id.my_title_tv);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("黑名单");

		noDataText = (TextView)findViewById(R.id.no_data);
		noDataText.setOnClickListener(this);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullDownView);
        if(AppUtils.isNightMode()){
        	refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
        	refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
		
		listView = (ListView) findViewById(R.id.topic_fun_listView);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter = new BlackUserAdapter(this, listView, userList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new LoadMoreScrollListener());
		noFriendsLayout = (RelativeLayout)findViewById(R.id.no_friends);
	}

	/**
	 * Branch priority is refresh, then retryRequested, then loadMore, then retry. Offsets passed
	 * on are 0 for a first page and -1 for load-more; a retry on a later page uses
	 * userList.size()-3, so with 23 users loaded the offset is 20.
	 */
	final void loadUsers(boolean refresh, boolean loadMore,boolean retry) {
		
		if(!AppUtils.isNetworkAvailable(this)){
			AppUtils.showToast("你的网络正在开小差儿");

			// Stops the pull spinner so it does not keep spinning after the offline toast.
			if(refreshLayout.isRefreshing()){
				refreshLayout.setRefreshing(false);
			}
			return;
			
		}
		
		if(userId == -1)
			return;
			
		if(loading){
			return;
		}
		loading = true;
		
		if(refresh){
			refreshLayout.setRefreshing(true);
			page = 1;
			fetchUsers(true,0);
			
		}else if(retryRequested){

			if(page == 1){
				refreshLayout.setRefreshing(true);
				fetchUsers(true,0);
			}else{
				// Neither this branch nor the first-page one clears retryRequested.
				fetchUsers(true, userList.size()-3);
			}

		}else if(loadMore){
			page++;
			fetchUsers(true,-1);

		}else if(retry){
			refreshLayout.setRefreshing(true);
			page = 1;
			fetchUsers(true,0);
		}
	}

	private void fetchUsers(Boolean add,int offset){
		// Every caller passes add as true.
		new LoadUsersTask(this,add,offset).execute();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.no_data:
			retryRequested = true;
			noDataText.setVisibility(View.GONE);
			loadUsers(false, false,false);
			break;
		case R.id.my_back_btn:
			finish();
			break;
		default:
			break;
		}
		
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(cancelReceiver);
		super.onDestroy();
	}

	class LoadMoreScrollListener implements AbsListView.OnScrollListener {
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// With firstVisibleItem 5 and 10 rows visible, this gives 15, and the next line makes
			// it 14, the index of the last visible row.
			lastVisibleItem = firstVisibleItem+ visibleItemCount;
			lastVisibleItem = lastVisibleItem-1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires when scrolling stops or flings while the last visible index equals the user
			// count, one past the last user's index; for example, 20 users with last visible index
			// 20.
			if (lastVisibleItem == userList.size()&& (scrollState != SCROLL_STATE_TOUCH_SCROLL)) {
				// An empty list never triggers load-more, because there is no footer to show.
				if (userList.size() > 0) {
					View footView = listView.findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					if(BlackUserActivity.this.hasMore){
						View progressBar = footView.findViewById(R.id.footer_bar);
						progressBar.setVisibility(View.VISIBLE);
						
						loadUsers(false, true,false);
						
					}else{
						footView.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
