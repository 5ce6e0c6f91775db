/*
 * Lists the channels a user can choose from, loaded from the server into a list that can be pulled
 * to refresh. onCreate builds the views and starts loadChannels. Refreshes come through
 * ChannelRefreshListener and retries through the fail-layout button. Both reuse loadChannels,
 * which sends a signed GET handled by ChannelsCallback and shares the channels list with
 * ChannelAdapter.
 */
package com.telrivo.android;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.adapter.ChannelAdapter;
import com.sky.manhua.entity.ChannelBean;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseChannelActivity extends BaseActivity implements
		View.OnClickListener {
    public static final String TAG = "ChooseChannelActivity";
	
	SwipeRefreshLayout refreshLayout;
	private ListView channelListView;
	
	RelativeLayout loadFailLayout;
	ImageView loadFailImage;
	TextView loadFailText;
	Button loadFailButton;
	private TextView titleText;
	private TextView backButton;
	ChannelAdapter channelAdapter;
	
	/**
	 * Set to true before a request, so any call to loadChannels while it is true returns at once.
	 */
	boolean loading;
	/**
	 * The same list instance is given to ChannelAdapter, so changes to it are what the list view
	 * shows.
	 */
	List<ChannelBean> channels = new ArrayList<ChannelBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_channel);
		AppUtils.setSystemBarAppColor(this);
		initViews();
		loadChannels();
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
		loadFailLayout = (RelativeLayout)findViewById(R.id.load_fail);
		loadFailText = (TextView)findViewById(R.id.load_fail_text);
		loadFailImage = (ImageView)findViewById(R.id.load_fail_image);
		loadFailButton = (Button)findViewById(R.id.load_fail_btn);
		loadFailButton.setOnClickListener(this);
		
		titleText = (TextView)findViewById(R.id.my_title_tv);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("选择频道");
		
		backButton = (TextView)findViewById(R.id.my_back_btn);
		backButton.setTypeface(ApplicationContext.mIconfont);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		channelListView = (ListView)findViewById(R.id.channel_listview);
		
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.pullDownView_channel);
		// The spinner colour follows the app's night or day mode.
		if(AppUtils.isNightMode()){
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
		}else{
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
		}

		refreshLayout.setOnRefreshListener(new ChannelRefreshListener(this));
		
		channelAdapter = new ChannelAdapter(this, channelListView, channels);
		channelListView.setAdapter(channelAdapter);
		
	}
	
	final void loadChannels(){
		if(loading)return;
		// Offline, the spinner stops. If nothing has been loaded yet, a full-screen failure view
		// with a retry button is shown; otherwise only a toast appears and the loaded channels
		// stay visible.
		if(!AppUtils.isNetworkAvailable(this)){
			refreshLayout.setRefreshing(false);
			if(channels==null||channels.size()==0){
				loadFailLayout.setVisibility(View.VISIBLE);
				loadFailButton.setVisibility(View.VISIBLE);
				loadFailImage.setImageResource(R.drawable.data_tip_2);
				loadFailText.setText("未连接到网络");
				loadFailButton.setText("刷新重试");
			}else{
				AppUtils.showToast("未连接到网络，请检查网络重试");
			}
			return;
		}
		loading = true;
		refreshLayout.setRefreshing(true);
		String url = MUrl.getTougaoPublishChannel("pub_list");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", "" + System.currentTimeMillis() / 1000);
		params.put("client_id", "" + Constant.CLIENT_ID);
		// Only timestamp and client_id are signed. The sign is added to params after it is
		// computed, so it is not part of its own input.
		List<String> keyList = new ArrayList<String>();
		keyList.add("timestamp");
		keyList.add("client_id");
		String sign = AppUtils.getMD5Sign(params, keyList);
		params.put("sign", sign);
		HttpUtils.doGet(url, params, new ChannelsCallback(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_btn://刷新重试
			// The failure view is hidden first; if the retry is also offline, loadChannels shows
			// it again.
			loadFailLayout.setVisibility(View.GONE);
			loadChannels();
			break;
		case R.id.my_back_btn:
			finish();
			break;
		default:
			break;
		}

	}
	


}
