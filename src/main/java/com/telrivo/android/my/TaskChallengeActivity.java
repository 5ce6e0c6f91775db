/*
 * Shows one challenge task, chosen by the integer "id" extra. onCreate binds the header and task
 * views and picks a background for ids 1 to 5. It then requests the task through HttpUtils with a
 * TaskChallengeCallback and registers a receiver for the "TaskChallengesActivity.task.completed"
 * broadcast. The submit button reads the task field and either shows a toast or opens login or the
 * posting screen with the task's channel. The receiver registered in onCreate is unregistered in
 * onDestroy, so the two calls must stay paired.
 */
package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.R;
import com.telrivo.android.TouGaoActivity;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.Task;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

public class TaskChallengeActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView headerTitle;
	private View backButton;

	TextView taskTitle;
	TextView taskDescription;
	ImageView submitButton;
	ImageView completedIcon;

	private int taskId;
	Task task;

	private RelativeLayout taskBackground;
	/**
	 * Created once with the activity so onCreate registers and onDestroy unregisters the same
	 * instance; unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	private BroadcastReceiver completionReceiver = new TaskCompletedReceiver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_task_challenges);

		// Falls back to 0 when the extra is missing; 0 matches no background case and is still
		// passed to the task URL.
		taskId = getIntent().getIntExtra("id", 0);
		initViews();
		loadTask();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("TaskChallengesActivity.task.completed");
		registerReceiver(completionReceiver, intentFilter);
	}

	private void initViews() {
		backButton = findViewById(R.id.my_back_btn);
		headerTitle = (TextView) findViewById(R.id.my_title_tv);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		headerTitle.setVisibility(View.VISIBLE);
		headerTitle.setText("九月不撸对战赛");

		taskTitle = (TextView) findViewById(R.id.task_title);
		taskDescription = (TextView) findViewById(R.id.task_des);
		submitButton = (ImageView) findViewById(R.id.task_submit);
		completedIcon= (ImageView) findViewById(R.id.task_completed);
		taskBackground = (RelativeLayout) findViewById(R.id.task_bg);

		submitButton.setOnClickListener(this);

		// 根据任务id设置背景
		switch (taskId) {
		// The mapping is not in order: id 2 uses group 5 and id 5 uses group 2, while 1, 3 and 4
		// match their own drawable; any other id keeps the layout's own background.
		case 1:
			taskBackground.setBackgroundResource(R.drawable.task_bg_group_1);
			break;
		case 2:
			taskBackground.setBackgroundResource(R.drawable.task_bg_group_5);
			break;
		case 3:
			taskBackground.setBackgroundResource(R.drawable.task_bg_group_3);
			break;
		case 4:
			taskBackground.setBackgroundResource(R.drawable.task_bg_group_4);
			break;
		case 5:
			taskBackground.setBackgroundResource(R.drawable.task_bg_group_2);
			break;
		default:
			break;
		}
	}

	private void loadTask() {
		// The request runs asynchronously with a callback holding this activity, and until the
		// task field is set the submit click is ignored.
		HttpUtils.doGet(MUrl.getTaskUrl(taskId), new TaskChallengeCallback(
				TaskChallengeActivity.this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.task_submit:
			// A click while task is null does nothing. Status 1 and status 3 each stop with a
			// toast, and every other status goes on to open a screen.
			if (task != null) {
				if (task.getStatus() == 1) {
					AppUtils.showToast("每人只能加入一个战队哦");
				} else if (task.getStatus() == 3) {
					AppUtils.showToast("本次任务已完成哦");
				} else {
					// Without a logged-in user the same channel extras go to the login screen
					// instead of the posting screen.
					if (ApplicationContext.user == null) {
						intent = new Intent(this, LoginActivity.class);
					} else {
						intent = new Intent(this, TouGaoActivity.class);
					}
					intent.putExtra("channel_id", task.getChannel_id());
					intent.putExtra("channel_name", task.getChannel_name());
					intent.putExtra("from", "TaskChallengesActivity");
					startActivity(intent);
				}
				
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(completionReceiver);
	}

}
