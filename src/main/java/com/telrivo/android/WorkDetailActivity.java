/*
 * Shows the review-progress detail of one article passed in the launching Intent. It displays the
 * like, comment and reward counts with a derived coin breakdown, a vertical timeline of pass
 * events loaded through DataLoader, and action buttons whose visibility depends on the article
 * status and on whether the viewer owns it. onCreate reads the article and its counts first,
 * initView renders them, and then loadWorkDetail requests the event list. LoadDetailCallback
 * replaces the loading view with either the timeline or a tap-to-retry view. Button taps go to
 * ArticleActions or to a delete confirmation dialog, and refresh can reload the list and broadcast
 * a refresh chosen by ownership.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.adapter.RandomPeopleAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.PassEvent;
import com.sky.manhua.entity.RandomPerson;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.ArticleActions;
import com.sky.manhua.util.DataLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailActivity extends Activity implements View.OnClickListener
{

	/**
	 * These three counts are copied from the article in onCreate before initView runs, because
	 * initView renders them and computes the coin totals from them.
	 */
	private int rewardCount;
	private int likeCount;
	private int commentCount;
	private TextView dingOrangeTv;
	private TextView commentOrangeTv;
	private TextView coinOrangeTv;
	private TextView totalCoinTv;
	private TextView dingBlackTv;
	private TextView commentBlackTv;
	private TextView coinBlackTv;
	/**
	 * Overwritten by each createPassView call, so once a list is shown it holds the last event of
	 * that list.
	 */
	private PassEvent currentEvent;
	private LinearLayout passLayout;
	private Button buyPassBtn;
	private Button seekingBtn;
	private Button helpPassBtn;
	private Button deleteBtn;
	private LinearLayout loadLayout;
	private DataLoader dataLoader;
	private TextView noDataView;
	private int articleId;
	Article article;
	LayoutInflater inflater;
	/**
	 * Comes from the "isMy" Intent extra and is false when absent; it decides the delete button's
	 * visibility and which broadcast action refresh sends.
	 */
	private boolean isMine;
	public static final String TOPIC_DETAIL_KEY = "topic.detail.key";
	private RandomPeopleAdapter randomPeopleAdapter;
	List<RandomPerson> peopleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		// The article must arrive as a Parcelable under "info"; the rest of onCreate reads it
		// directly.
		article = getIntent().getParcelableExtra("info");
		isMine = getIntent().getBooleanExtra("isMy", false);
		articleId = article.getId();
		likeCount = article.getLikeCount();
		commentCount = article.getCommentCount();
		rewardCount = article.getRewardCount();
		// The layout is set before initView, which looks up its views, and before loadWorkDetail,
		// whose callback shows and hides them.
		setContentView(R.layout.work_detail_activity);
		inflater = LayoutInflater.from(WorkDetailActivity.this);
		dataLoader = new DataLoader();
		initView();
		loadWorkDetail();
	}

	private void initView() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		buyPassBtn = (Button) findViewById(R.id.buy_pass_btn);
		seekingBtn = (Button) findViewById(R.id.seeking_btn);
		helpPassBtn = (Button) findViewById(R.id.help_pass_btn);
		deleteBtn = (Button) findViewById(R.id.delete_btn);
		seekingBtn.setOnClickListener(this);
		buyPassBtn.setOnClickListener(this);
		helpPassBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);

		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);

		passLayout = (LinearLayout) findViewById(R.id.pass_layout);
		dingOrangeTv = (TextView) findViewById(R.id.ding_tv_orange);
		commentOrangeTv = (TextView) findViewById(R.id.comm_tv_orange);
		coinOrangeTv = (TextView) findViewById(R.id.coin_tv_orange);

		dingBlackTv = (TextView) findViewById(R.id.ding_tv_black);
		commentBlackTv = (TextView) findViewById(R.id.comm_tv_black);
		coinBlackTv = (TextView) findViewById(R.id.coin_tv_black);
		totalCoinTv = (TextView) findViewById(R.id.total_coin);

		// The black row shows the raw counts, and the orange row converts them to coins: likes/10
		// with integer division, comments*2, and rewards one to one. For 25 likes, 3 comments and
		// 4 rewards, the orange row reads 2, 6 and 4, and the total reads 12.
		dingBlackTv.setText(likeCount + "");
		commentBlackTv.setText(commentCount + "");
		coinBlackTv.setText(rewardCount + "");

		dingOrangeTv.setText(likeCount / 10 + "");
		commentOrangeTv.setText(commentCount * 2 + "");
		coinOrangeTv.setText(rewardCount + "");
		totalCoinTv.setText(likeCount / 10 + commentCount * 2 + rewardCount
				+ "");
		// Only the delete button varies across these branches, and it is visible exactly when
		// isMine, whatever the status. The buy, seeking and help buttons end up hidden on every
		// path.
		if ("精选".equals(article.getStatus())) {
			buyPassBtn.setVisibility(View.GONE);
			seekingBtn.setVisibility(View.GONE);
			helpPassBtn.setVisibility(View.GONE);
			if (isMine) {
				deleteBtn.setVisibility(View.VISIBLE);
			} else {
				deleteBtn.setVisibility(View.GONE);
			}
		} else {
			if (isMine) {
				buyPassBtn.setVisibility(View.GONE);
				seekingBtn.setVisibility(View.GONE);
				helpPassBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.VISIBLE);
			} else {
				buyPassBtn.setVisibility(View.GONE);
				seekingBtn.setVisibility(View.GONE);
				helpPassBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
			}
		}
	}

	private void showPassList(ArrayList<PassEvent> list) {
		// Clears the old rows so that a reload from the retry view or from refresh replaces the
		// timeline rather than appending to it.
		passLayout.removeAllViewsInLayout();
		for (int i = 0; i < list.size(); i++) {
			View v = createPassView(i, list);
			passLayout.addView(v);
		}
	}

	/**
	 * Builds one timeline row. The connector lines and status icon depend on the row's position,
	 * so each row needs its real index and the full list.
	 */
	private View createPassView(int i, ArrayList<PassEvent> eventArr) {
		View v = inflater.inflate(R.layout.work_detail_layout, null);
		currentEvent = eventArr.get(i);
		ImageView passStatus = (ImageView) v.findViewById(R.id.pass_status);
		TextView contentTv = (TextView) v.findViewById(R.id.status_tv);
		TextView dateTv = (TextView) v.findViewById(R.id.status_time_tv);
		// The first row hides its top connector and the last row hides its bottom ones. These
		// cases are exclusive through else-if, so a single-row list relies on the size check below
		// to hide its bottom lines as well.
		if (i == 0) {
			v.findViewById(R.id.line_top).setVisibility(View.INVISIBLE);
		} else if (i == eventArr.size() - 1) {
			v.findViewById(R.id.line_bottom).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.long_line).setVisibility(View.INVISIBLE);
		}

		if (eventArr.size() == 1) {
			v.findViewById(R.id.line_bottom).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.long_line).setVisibility(View.INVISIBLE);
		}

		// Under the in-review status literal, the last event is marked not done and the one before
		// it in progress; with any other status, the last event is in progress. With three
		// in-review events, rows 0, 1 and 2 get has-done, doing and not-done; with another status
		// they get has-done, has-done and doing. A single in-review event gets not-done.
		if ("审核中".equals(article.getStatus())) {
			if (i == eventArr.size() - 1) {
				passStatus.setImageResource(R.drawable.pass_status_notdone);
			} else if (i == eventArr.size() - 2) {
				passStatus.setImageResource(R.drawable.pass_status_doing);
			} else {
				passStatus.setImageResource(R.drawable.pass_status_has_done);
			}
		} else {

			if (i == eventArr.size() - 1) {
				passStatus.setImageResource(R.drawable.pass_status_doing);
			} else {
				passStatus.setImageResource(R.drawable.pass_status_has_done);
			}
		}

		// Concatenating with "" makes a null content or date display as the text "null".
		contentTv.setText(currentEvent.getContent() + "");
		dateTv.setText(currentEvent.getDate() + "");
		return v;
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.no_data) {
			// Retry shows the loading layout again and reissues the same request;
			// LoadDetailCallback hides it when a result arrives.
			loadLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			loadWorkDetail();
		} else if (id == R.id.buy_pass_btn) {
			ArticleActions.buyPublishArticle(WorkDetailActivity.this, article,
					(Button) arg0);
		} else if (id == R.id.seeking_btn) {
			// Each tap creates a fresh empty list and adapter. The people request starts before
			// seekingPassArticle receives the adapter, and when RandomPeopleCallback runs it fills
			// whichever adapter the field holds at that moment.
			peopleList = new ArrayList<RandomPerson>();
			randomPeopleAdapter = new RandomPeopleAdapter(peopleList, WorkDetailActivity.this);
			loadRandomPeople();
			ArticleActions.seekingPassArticle(WorkDetailActivity.this, article,
					(Button) arg0, randomPeopleAdapter);
		} else if (id == R.id.help_pass_btn) {
			ArticleActions.helpPassArticle(WorkDetailActivity.this, article,
					(Button) arg0);
		} else if (id == R.id.delete_btn) {
			// Deletion is reached only through this confirmation dialog; both button listeners
			// receive the activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您正在进行删除操作，神作删除后将无法恢复，请确认是否删除！");
			builder.setPositiveButton("确定", new PositiveClickListener(this));
			builder.setNegativeButton("取消", new NegativeClickListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private void loadRandomPeople() {
		dataLoader.loadRandomPeople(getRandomPeopleUrl(),
				new RandomPeopleCallback());
	}

	private String getRandomPeopleUrl() {
		String url = "http://api.comicapp.example/api/v1/users/rich";
		return url;
	}

	class RandomPeopleCallback implements DataLoader.DataCallback {

		@Override
		public void dataBack(String callbackStr, List<?> datas) {
			@SuppressWarnings("unchecked")
			ArrayList<RandomPerson> peopleList = (ArrayList<RandomPerson>) datas;
			if (null == peopleList || peopleList.size() == 0) {
				return;
			} else {
				randomPeopleAdapter.resetRandomPeopleList(peopleList);
				randomPeopleAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reloads the event list only when loadOfNet is true but always sends a broadcast, whose
	 * action string is chosen by isMine.
	 */
	public void refresh(boolean loadOfNet) {
		if (loadOfNet) {
			loadWorkDetail();
		}
		if (isMine) {
			Intent i = new Intent("MyCenterActivity.refresh");
			sendBroadcast(i);
		} else {
			Intent i = new Intent("OtherCenterActivity.refresh");
			sendBroadcast(i);
		}

	}

	private void loadWorkDetail() {
		dataLoader.loadWorkDetail(getWorkDetailUrl(), new LoadDetailCallback());
	}

	private String getWorkDetailUrl() {
		// Embeds the article id set in onCreate in the events path.
		String url = "http://api.comicapp.example/api/v1/articles/" + articleId + "/events";
		return url;
	}

	class LoadDetailCallback implements DataLoader.DataCallback {

		@Override
		public void dataBack(String callbackStr, List<?> datas) {
			// Both placeholders are hidden before the result is checked. A null or empty result
			// keeps whatever rows are already shown and brings up the retry view.
			loadLayout.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			@SuppressWarnings("unchecked")
			ArrayList<PassEvent> itemArrOfTopic = (ArrayList<PassEvent>) datas;
			if (null == itemArrOfTopic || itemArrOfTopic.size() == 0) {
				noDataView.setVisibility(View.VISIBLE);
				return;
			} else {
				loadLayout.setVisibility(View.GONE);
				showPassList(itemArrOfTopic);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // EasyTracker start and stop are paired with onStart and onStop so tracking covers the
	    // activity's visible span.
	    EasyTracker.getInstance().activityStart(this);
	}
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng session calls mirror the onResume and onPause lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
