/*
 * Lists maker templates fetched from the web-maker URL and opens the maker screen for the tapped
 * row. onCreate builds the views over an empty list and an adapter, then loads the data. A
 * successful load replaces the list's contents and shows them through a new adapter. A failed or
 * offline load hides the loading view and, when nothing is listed, shows a retry button that
 * reloads. The tapped row's tag reaches the next screen through the static MakerState.recentlyTag.
 * MakerState's preview data is cleared on create and on destroy.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.ixtedex.MakerState;
import com.sky.manhua.adapter.WebMakerAdapter;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.WebMakerItem;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WebMakerActivity extends BaseActivity implements View.OnClickListener {

	private ListView webMakerList;
	ImageButton noDataBtn;
	LinearLayout loadLayout;
	WebMakerAdapter adapter;
	/**
	 * The list backing every adapter this screen creates. It is cleared and refilled in place and
	 * never replaced.
	 */
	ArrayList<WebMakerItem> items;
	
	private TextView titleTv;
	private UserApi dataLoader;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View item, int position,
				long id) {
			// Each row's view tag must hold its maker tag as a String; rows with a null or empty
			// tag do nothing when tapped.
			String tag = (String) item.getTag();
			if (TextUtils.isEmpty(tag)) {
				return;
			}

			// The tag is handed over through static state rather than an intent extra, and
			// onDestroy resets it.
			MakerState.recentlyTag = tag;

			Intent intent = new Intent(Actions.WEBMAKER_ACTION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		
		setContentView(R.layout.activity_webmaker);
		
		if (AppUtils.canImm()) {
			final View content = findViewById(R.id.root_view);
			// When canImm is true, the root is padded by the status bar height so the content
			// starts below the bar.
			content.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		
		initViews();
		loadData(true, false, false);
		
		MakerState.makerPreviewData.clear();
	}
	
	/**
	 * Nothing is requested unless cache is true; the other two flags are not consulted here.
	 */
	private void loadData(boolean cache, boolean refresh, boolean bottom) {
		// With no network the toast is shown, the loading view is hidden and retry is offered when nothing is listed.
		if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
			AppUtils.showToast("网络连接失败！");
			if (adapter == null || adapter.getCount() == 0) {
				noDataBtn.setVisibility(View.VISIBLE);
			}
			loadLayout.setVisibility(View.GONE);
			return;
		}
		// 加载网络数据
		if (cache) {
			dataLoader.loadWebMaker(MUrl.getWebMakerUrl(),
					new UserApi.LoadListener() {
						@Override
						public void onLoadFinished(boolean success,
								Object data, boolean refresh) {
							if (success) {
								@SuppressWarnings("unchecked")
								ArrayList<WebMakerItem> webMakers = (ArrayList<WebMakerItem>) data;
								// Clearing and refilling the same list, rather than assigning a
								// new one, keeps the old adapter's data and the new adapter's data
								// the same object.
								items.clear();
								items.addAll(webMakers);
								
								noDataBtn.setVisibility(View.GONE);
								loadLayout.setVisibility(View.GONE);

								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								
								adapter = new WebMakerAdapter(
										WebMakerActivity.this, webMakerList,
										items);
								webMakerList.setAdapter(adapter);
								
							} else {
								// A failed load keeps any rows already shown; the retry button
								// appears only when the list is empty.
								if (adapter == null
										|| adapter.getCount() == 0) {
									noDataBtn.setVisibility(View.VISIBLE);
								}
								loadLayout.setVisibility(View.GONE);
							}
						}

					});
		}
	}

	private void initViews() {
		//title
		titleTv = (TextView) findViewById(R.id.my_title_tv);
		titleTv.setVisibility(View.VISIBLE);
		titleTv.setText("装逼制作器");
		
		noDataBtn = (ImageButton) findViewById(R.id.no_data);
		noDataBtn.setOnClickListener(this);
		findViewById(R.id.my_back_btn).setOnClickListener(this);
		findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);

		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		
		webMakerList = (ListView) findViewById(R.id.webmaker_list);
		
		items = new ArrayList<WebMakerItem>();
		
		// Because an adapter exists before the first load, loadData's checks fall through to
		// getCount, which is 0 until data arrives.
		adapter = new WebMakerAdapter(this, webMakerList,
				items);
		webMakerList.setAdapter(adapter);
		
		// dataLoader has to exist before onCreate calls loadData, which is why initViews runs
		// first.
		dataLoader = new UserApi();
		
		webMakerList.setOnItemClickListener(itemClickListener);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data:
			// Retry shows the loading view again. loadData hides it after the offline check or
			// after either load result.
			loadLayout.setVisibility(View.VISIBLE);
			noDataBtn.setVisibility(View.GONE);
			
			loadData(true, false, false);
			break;
		case R.id.my_back_btn:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit animation with the slide-out-to-bottom one.
		overridePendingTransition(0, R.anim.slide_out_bottom_maker);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static tag and preview data, so the next maker session starts without
		// leftovers from this one.
		MakerState.recentlyTag = "";
		MakerState.makerPreviewData.clear();
	}
}
