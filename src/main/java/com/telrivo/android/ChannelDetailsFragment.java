/*
 * Shows one channel's article list in a RecyclerView with pull-to-refresh, endless scrolling and a
 * retry layout for failed loads. Arguments read in onCreate choose the channel and sort order, and
 * onViewCreated starts the first load. loadData either requests a page over HTTP and hands the
 * response to DataCallback, or shows the failure layout when offline. The root view and adapter
 * are built once and reused when the view is recreated, and the fragment's lifecycle calls are
 * passed on to the adapter.
 */
package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telrivo.listener.Refreshable;
import com.telrivo.android.customview.ChannelDetailsListView;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.entity.ChannelDetailsEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.view.EndlessRecyclerOnScrollListener;

import java.util.List;

public class ChannelDetailsFragment extends Fragment
		implements
			View.OnClickListener, Refreshable, ChannelDetailsListView.ActivityContextProvider {
	private View rootView;
	public List<SuperArticle> mInfos;

	/**
	 * The channel default is replaced in onCreate by the "channel_id" argument, and pageSize is
	 * set to 20 in the constructor.
	 */
	private int channelId = 4059, pageSize;

	private String order = "";

	ChannelDetailsEntity entity;
	ArticleAdapter adapter;

	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;

	private Button loadFailButton;
	RelativeLayout loadFailLayout;

	/**
	 * One-based page number sent with each request; a refresh resets it to 1.
	 */
	int page = 1;

	public ChannelDetailsFragment(){
		pageSize = 20;
		// Created here so that initViews can attach the same listener to the list on the first
		// inflation.
		onScrollListener = new ChannelDetailsScrollListener(this);
	}
	
	private EndlessRecyclerOnScrollListener onScrollListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must not be null here. A missing "channel_id" yields 0, and a missing
		// "order" yields null, which replaces the empty default.
		channelId = getArguments().getInt("channel_id");
		order = getArguments().getString("order");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached. On a later call it is only detached from its old parent
		// before being returned, so initViews runs once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_channel_details,
					container, false);
			initViews(rootView);
		} else {
			AppUtils.removeFromParent(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData(true);
	}

	private void setupRefreshLayout() {
		if (AppUtils.isNightMode()) {
			refreshLayout.setColorSchemeColors(getResources().getColor(
					R.color.night_task_item_btn_color_normal));
		} else {
			refreshLayout.setColorSchemeColors(getResources().getColor(
					R.color.day_task_item_btn_color_normal));
		}
		// The spinner starts 30dp above the top edge and settles 45dp down.
		refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(getActivity(), 30), AppUtils.dip2px(getActivity(), 45));
        refreshLayout.setProgressViewEndTarget(false, AppUtils.dip2px(getActivity(), 45));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
	}

	private void initViews(View rootView) {
		//刷新
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pullDownView);
        setupRefreshLayout();  //设置刷新风格
		//加载失败
		loadFailLayout = (RelativeLayout) rootView.findViewById(R.id.load_fail);
		loadFailButton = (Button) rootView.findViewById(R.id.load_fail_btn);
		loadFailButton.setOnClickListener(this);
		//列表
		recyclerView = (RecyclerView)rootView.findViewById(R.id.my_listView);
		// The adapter receives the mInfos reference as it is at this moment.
		adapter = new ArticleAdapter(recyclerView, mInfos, this);
		adapter.useFooterView(true);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(onScrollListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
		adapter.hideChannelTip();
	}

	private void showRefreshing(){
		if(null != refreshLayout){
			refreshLayout.setProgressViewOffset(false, -AppUtils.dip2px(getActivityContext(), 30), AppUtils.dip2px(getActivityContext(), 45));
			refreshLayout.setRefreshing(true);
		}
		
	}

	/**
	 * Assumes the views exist, because refreshLayout is assigned only in initViews.
	 */
	final void hideRefreshing(){
		refreshLayout.setRefreshing(false);
	}

	/**
	 * With isRefresh true, loading restarts from page 1 and shows the top spinner. With false, it
	 * shows the adapter's footer and requests the current page.
	 */
	private void loadData(final boolean isRefresh) {
		if (!AppUtils.isNetworkAvailable(getActivityContext())) {
			// When offline, this stops any spinner and shows the retry layout instead of sending a
			// request.
			hideRefreshing();
			AppUtils.showNoNetToast();
			loadFailLayout.setVisibility(View.VISIBLE);
		} else {
			if(isRefresh){
				page=1;
				showRefreshing();
			}else{
				adapter.showFooterView();
			}
			HttpUtils.doGet(MUrl.getChannelDetailsUrl(page, pageSize, channelId,
					order), new DataCallback(this,isRefresh));
		}
	}
	
	/**
	 * Only clears the adapter's records; it starts no new request.
	 */
	@Override
	public void refresh() {
		if (adapter != null) {
			adapter.cleanAllRecord();
		}
	}
	
	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (adapter != null) {
			adapter.onStop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.onPause();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_btn:
			// Retry always reloads from the first page.
			loadData(true);
			break;

		default:
			break;
		}

	}

	@Override
	public Activity getActivityContext() {
		return getActivity();
	}
}
