/*
 * Lists task groups in a pull-to-refresh RecyclerView and shows a rules dialog. onCreate sets up
 * the views, starts a load through HttpUtils with a TaskGroupCallback while the refresh spinner
 * shows, and may show the dialog. The inner GroupAdapter renders the activity's groups list, loads
 * each logo with the shared display options and attaches logo and row click listeners per group. A
 * swipe refresh repeats the same load, the header icon reopens the dialog on demand, and the test
 * row opens a fixed web page.
 */
package com.telrivo.android.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.common.ActivityProvider;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.SimpleWebActivity;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.ListItemAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.TaskGroup;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskGroupActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ActivityProvider {

	private TextView headerTitle;
	private View backButton;
	/**
	 * Disk-only caching, RGB_565 (2 bytes per pixel rather than 4 for ARGB_8888) and power-of-two
	 * subsampling keep each logo bitmap small in memory.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	private RecyclerView groupList;
	/**
	 * Shared with GroupAdapter, which reads its size and items directly.
	 */
	List<TaskGroup> groups;
	private LinearLayoutManager layoutManager;
	GroupAdapter adapter;

	SwipeRefreshLayout refreshLayout;

	SignInRemindDialog remindDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_task_group);
		initViews();
		loadGroups();
		showRemindDialog(false);
	}

	private void initViews() {
		backButton = findViewById(R.id.my_back_btn);
		headerTitle = (TextView) findViewById(R.id.my_title_tv);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		headerTitle.setVisibility(View.VISIBLE);
		headerTitle.setText("九月不撸对战赛");
		
		findViewById(R.id.sign_in_remind).setVisibility(View.VISIBLE);
		findViewById(R.id.sign_in_remind).setOnClickListener(this);
		((TextView)findViewById(R.id.sign_in_remind))
				.setTypeface(ApplicationContext.mIconfont);

		findViewById(R.id.group_test).setOnClickListener(this);

		groupList = (RecyclerView) findViewById(R.id.task_group);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		// The spinner colour follows night mode so it matches the task button colour of the
		// current theme.
		if (AppUtils.isNightMode()) {
			refreshLayout.setColorSchemeColors(getResources().getColor(
					R.color.night_task_item_btn_color_normal));
		} else {
			refreshLayout.setColorSchemeColors(getResources().getColor(
					R.color.day_task_item_btn_color_normal));
		}
		refreshLayout.setOnRefreshListener(this);
		// Places the spinner 24dp down, converted to pixels for the screen; at density 2.0 that is
		// 48px.
		refreshLayout.setProgressViewOffset(true, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
						getResources().getDisplayMetrics()));

		groupList.setHasFixedSize(true);
		// Created before setAdapter because getItemCount dereferences groups as soon as the
		// RecyclerView lays out.
		groups = new ArrayList<TaskGroup>();
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		groupList.setLayoutManager(layoutManager);
		adapter = new GroupAdapter(this);
		groupList.setAdapter(adapter);
		groupList.setItemAnimator(new ListItemAnimator());
	}

	private void loadGroups() {
		// Turns the spinner on for both the first load and each swipe refresh.
		refreshLayout.setRefreshing(true);
		HttpUtils.doGet(MUrl.getTaskGroupUrl(), new TaskGroupCallback(this));
	}

	@Override
	public void onRefresh() {
		loadGroups();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.sign_in_remind:
			showRemindDialog(true);
			break;
		case R.id.group_test:
			intent = new Intent(this, SimpleWebActivity.class);
			intent.putExtra("url", "https://static.example/pages/page1.html");
			intent.putExtra("title", "测试");
			startActivity(intent);
			break;
		}

	}

	@Override
	public Activity getActivityContext() {
		return this;
	}

	/**
	 * Inner class so it can read the activity's groups and displayOptions; every row uses the same
	 * layout.
	 */
	public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private LayoutInflater inflater;

		public GroupAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			return groups.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Returning the position gives each row its own view type, so RecyclerView only hands
			// back a recycled holder that was created for that same position.
			return position;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup viewGroup, int viewType) {
			View groupItemView = inflater.inflate(R.layout.activity_task_group_item,
					viewGroup, false);
			return new GroupViewHolder(groupItemView);
		}

		@Override
		public void onBindViewHolder(
				RecyclerView.ViewHolder holder,
				int position) {
			if (holder instanceof GroupViewHolder) {
				TaskGroup group = groups.get(position);
				((GroupViewHolder) holder).nameText.setText(group.getName());
				((GroupViewHolder) holder).fansText.setText("参赛"
						+ group.getUsers_count() + "人");
				((GroupViewHolder) holder).scoresText.setText("得"
						+ group.getScores() + "分");

				// The default face is set only when the holder's tag differs from this group's
				// logo, so rebinding the same logo keeps the current image instead of flashing the
				// placeholder.
				if (((GroupViewHolder) holder).logoImage.getTag() == null
						|| !((GroupViewHolder) holder).logoImage.getTag()
								.equals(group.getLogo())) {
					((GroupViewHolder) holder).logoImage
							.setImageResource(R.drawable.default_face);
				}
				((GroupViewHolder) holder).logoImage.setTag(group.getLogo());

				// Right after setTag this is true exactly when the logo is non-null, so a null
				// logo keeps the default face and starts no load.
				if (((GroupViewHolder) holder).logoImage.getTag() != null
						&& ((GroupViewHolder) holder).logoImage.getTag().equals(
								group.getLogo())) {
					ImageLoader.getInstance()
							.displayImage(
									group.getLogo(),
									((GroupViewHolder) holder).logoImage,
									displayOptions);
				}

				((GroupViewHolder) holder).logoImage
						.setOnClickListener(new GroupLogoClickListener(this,
								group));
				((GroupViewHolder) holder).itemContainer
						.setOnClickListener(new GroupItemClickListener(this,
								group));
			}
		}

		public class GroupViewHolder extends RecyclerView.ViewHolder {

			ImageView logoImage;
			TextView nameText;
			TextView fansText;
			TextView scoresText;
			RelativeLayout itemRoot;
			RelativeLayout itemContainer;

			/**
			 * Looks up the child views once so each bind reuses them without calling findViewById
			 * again.
			 */
			public GroupViewHolder(View root) {
				super(root);
				itemRoot = (RelativeLayout) root
						.findViewById(R.id.group_item_rl);
				itemContainer = (RelativeLayout) root
						.findViewById(R.id.group_item);
				nameText = (TextView) root.findViewById(R.id.group_name);
				fansText = (TextView) root.findViewById(R.id.group_fans);
				scoresText = (TextView) root.findViewById(R.id.group_scores);
				logoImage = (ImageView) root.findViewById(R.id.group_image);
			}

		}

	}

	private void showRemindDialog(boolean forceShow) {
		// The preference defaults to true, so the dialog appears on create until a stored false
		// exists; forceShow from the header icon skips the check.
		if (ApplicationContext.sharepre.getBoolean("first_add_group_tip", true) || forceShow) {
			// Built once and reused, so later calls only show the same dialog again.
			if (remindDialog == null) {
				remindDialog = new SignInRemindDialog(this, R.style.dialog);
			}
			remindDialog.show();
		}
	}

	class SignInRemindDialog extends Dialog {

		public SignInRemindDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.signin_remind);
			// Touches outside the dialog do not dismiss it.
			setCanceledOnTouchOutside(false);
			((ImageView) findViewById(R.id.signin_title))
					.setImageResource(R.drawable.activituy_group_remind_title);
			((TextView) findViewById(R.id.signin_1)).setText("仅能选择一支队伍参加任务挑战.");
			((TextView) findViewById(R.id.signin_2)).setText("规定时间内完成任务，为所在队伍增加10分.");
			((TextView) findViewById(R.id.signin_3)).setText("每3天更新任务，完成十个任务赢十万壕礼");
			((TextView) findViewById(R.id.signin_4)).setText("所在队伍积分越高，胜利奖励越赞.");
			// The check-in button gets a CheckInClickListener bound to this dialog.
			findViewById(R.id.checkin_btn).setOnClickListener(
					new CheckInClickListener(this));
		}

	}

}
