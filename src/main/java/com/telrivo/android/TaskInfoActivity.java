/*
 * Lists the user's task rewards in a ListView backed by TaskInfoAdapter and loads pages through
 * UserApi using MUrl.getTaskListUrl with a TaskInfoLoadCallback. loadData is the entry point: it
 * stops early when offline or already loading, otherwise it sets the page and the loading flag and
 * shows the progress view. onResume reloads from page 1, onStart and onStop tell the adapter
 * whether the screen is closed, and onDestroy cancels a task that is still pending.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.adapter.TaskInfoAdapter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.tool.UserApi.LoadTask;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的任务
 */
public class TaskInfoActivity extends BaseActivity implements View.OnClickListener {
	private View backBtn;// 返回
	private TextView titleView;// 标题
	private ListView listView;
	private TaskInfoActivity activity;
	TaskInfoAdapter adapter;
	LoadTask loadTask;
	int page;
	boolean loading;
	public View loadView;
	private View loadFailView;
	private String taskFromPage;//来自哪个页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);//设置状态栏颜色
		setContentView(R.layout.taskinfo_layout);
		activity = this;
		initViews();
	}


	/**
	 * 加载数据  入口
	 */
	public void loadData(boolean refresh) {
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showNoNetToast();
			return;
		}
		// While loading is true, every further call returns here, so only one request is in flight
		// at a time.
		if (loading) {
			Logger.i(TAG, "isLoading");
			return;
		}
		if (refresh) {
			// A refresh restarts at page 1; otherwise the next page is requested, for example page
			// 2 after page 1.
			page = 1;
		} else {
			page++;
		}
		loading = true;
		loadView.setVisibility(View.VISIBLE);
		// The task is kept so that onDestroy can cancel it.
		loadTask = new UserApi().getTaskInfoList(MUrl.getTaskListUrl(page), new TaskInfoLoadCallback(this));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backBtn = findViewById(R.id.my_back_btn);
		titleView = (TextView) findViewById(R.id.my_title_tv);
		backBtn.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleView.setText("任务奖励");
		listView = (ListView)findViewById(R.id.task_info_listview);
		adapter = new TaskInfoAdapter(this);
		adapter.setTaskFromPage(taskFromPage);
		listView.setAdapter(adapter);
		findViewById(R.id.load_fail).setOnClickListener(this);
		loadView = findViewById(R.id.load_progress_bar);
		loadFailView = findViewById(R.id.load_fail);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			activity.finish();
			break;
		case R.id.load_fail:
			// The failure view is hidden even when loadData returns early because there is no
			// network or a load is already running.
			loadData(true);
			loadFailView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every return to the foreground, so the list is requested again from page 1 each
		// time.
		loadData(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only a task that exists and is not already cancelled.
		if (!(loadTask == null || loadTask.isCancelled())) { // 判断是否为空
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (adapter != null) {
			adapter.isClose(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (adapter != null) {
			adapter.isClose(true);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
