/*
 * Shows a share panel for an article and its review progress as a vertical timeline. onCreate
 * takes the article from the "mArticle" extra, or makes one with a fixed id, then binds views,
 * opens the share panel and requests the article's events. initViews must run first, since the
 * share panel is built on shareView. When the events arrive, WorkDetailResultHandler rebuilds
 * passLayout with one row per status.
 */
package com.ixtedex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.ixtedex.tocao.TocaoShareHelper;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.ArticleStatus;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DingApi;

import java.util.ArrayList;
import java.util.List;

public class WorkPublishActivity extends BaseActivity implements View.OnClickListener {

	private Article article;
	private DingApi workLoader;
	private View shareView;
	private ViewGroup passLayout;
	public View loadLayout;
	public View noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_publish_layout);
		AppUtils.setLight(getWindow());
		article = (Article) getIntent().getParcelableExtra("mArticle");
		if (article == null) {
			article = new Article();
			article.setId(15315646);
		}
		workLoader = new DingApi();
		initViews();
		showShareDialog2();
		loadWorkDetail();
	}
	
	private void loadWorkDetail(){
		loadTask = workLoader.loadWorkDetail(buildEventsUrl(), new WorkDetailResultHandler());
	}
	
	private String buildEventsUrl(){
		// The events endpoint is the article path with the article id and /events appended.
		return "http://api.comichub.example/api/v1/articles/" + article.getId() + "/events";
	}

	private void initViews() {
		shareView = findViewById(R.id.hsv_share);
		loadLayout = findViewById(R.id.load_layout);
		noDataText = findViewById(R.id.no_data);
		passLayout = (ViewGroup) findViewById(R.id.pass_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}
	
	private void showShareDialog2() {
		TocaoShareHelper helper = TocaoShareHelper.getInstance(this,shareView);
		helper.showShareDialog(this,article);
	}

	/**
	 * A non-static inner handler, so it reaches the activity's views directly.
	 */
	class WorkDetailResultHandler implements DingApi.WorkDetailCallback {

		@Override
		public void dataBack(String url, List<?> categories) {
			// Both views are hidden first; a null or empty list shows the no-data view and leaves
			// the existing rows in the pass layout as they were.
			loadLayout.setVisibility(View.GONE);
			noDataText.setVisibility(View.GONE);
			// The list is cast unchecked to ArrayList<ArticleStatus>, so the loader must deliver
			// an ArrayList of that type.
			ArrayList<ArticleStatus> statusList = (ArrayList<ArticleStatus>) categories;
			if (statusList != null && statusList.size() != 0) {
				loadLayout.setVisibility(View.GONE);
				showStatusList(statusList);
			} else {
				noDataText.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private void showStatusList(ArrayList<ArticleStatus> statusList) {
		// Earlier rows are cleared first, so a repeated load replaces the timeline rather than
		// appending to it; rows keep list order.
		passLayout.removeAllViewsInLayout();
		for (int i = 0; i < statusList.size(); i++) {
			View view = createStatusView(i, statusList);
			passLayout.addView(view);
		}
	}

	private View createStatusView(int position, ArrayList<ArticleStatus> statusList) {
		View view = View.inflate(this, R.layout.work_detail_layout, null);
		currentStatus = statusList.get(position);
		ImageView passStatusIv = (ImageView) view.findViewById(R.id.pass_status);
		TextView statusTv = (TextView) view.findViewById(R.id.status_tv);
		TextView statusTimeTv = (TextView) view.findViewById(R.id.status_time_tv);
		// A single row has position 0, so only the first branch runs, and the size check below
		// also hides its lower lines.
		if (position == 0) {
			// 第一个隐藏上线
			view.findViewById(R.id.line_top).setVisibility(View.INVISIBLE);
		} else if (position == statusList.size() - 1) {
			// 最后一个隐藏下线
			view.findViewById(R.id.line_bottom).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.long_line).setVisibility(View.INVISIBLE);
		}
		if (statusList.size() == 1) {
			// 隐藏所有
			view.findViewById(R.id.line_bottom).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.long_line).setVisibility(View.INVISIBLE);
		}
		// Under review, the last row is not done, the one before it is in progress and the rest
		// are done; otherwise the last row is in progress. With three rows, under review gives
		// done, doing, notdone, and any other status gives done, done, doing.
		if ("审核中".equals(article.getStatus())) {
			if (position == statusList.size() - 1) {
				passStatusIv.setImageResource(R.drawable.pass_status_notdone);
			} else if (position == statusList.size() - 2) {
				passStatusIv.setImageResource(R.drawable.pass_status_doing);
			} else {
				passStatusIv.setImageResource(R.drawable.pass_status_has_done);
			}
		} else {
			if (position == statusList.size() - 1) {
				passStatusIv.setImageResource(R.drawable.pass_status_doing);
			} else {
				passStatusIv.setImageResource(R.drawable.pass_status_has_done);
			}
		}
		// Concatenating with "" turns a null content or date into the text "null".
		statusTv.setText("" + currentStatus.getContent());
		statusTimeTv.setText("" + currentStatus.getDate());
		return view;
	}

	/**
	 * Set to each row's status as it is built, so after a rebuild it holds the last row.
	 */
	private ArticleStatus currentStatus;
	private AsyncTask<?, ?, ?> loadTask;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
}
