/*
 * Lists the articles the user has read, taken from the local ArticleDetailBeanDaoManager store,
 * under sticky headers grouped by read date. onCreate binds the views and calls subscribeEvents,
 * which wires the adapter and starts an immediate refresh. RefreshListener answers that refresh by
 * calling loadHistory, which fills the shared articles list and the idsByDate map.
 * SectionHeaderProvider reads both through the adapter, so idsByDate must hold every date the
 * adapter can report.
 */
package com.telrivo.android.module.user.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.bean.ArticleDetailBean;
import com.telrivo.android.data.greendao.db.ArticleDetailBeanDaoManager;
import com.telrivo.android.widget.stickyheader.StickySectionDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryActivity extends BaseActivity {

	@Nullable @BindView(R.id.rcv_update) RecyclerView mRcvUpdate;
	@Nullable @BindView(R.id.refresh_container) SmartRefreshLayout mRefreshContainer;
	@BindView(R.id.toolbar) LinearLayout mToolbar;

	private int page = 1;

	HistoryAdapter adapter;
	ArrayList<ArticleDetailBean> articles = new ArrayList<>();
	/**
	 * Maps a read-date string to article ids in list order; SectionHeaderProvider derives each
	 * header's count and in-section index from it.
	 */
	HashMap<String, ArrayList<Long>> idsByDate = new HashMap<>();
	private HashMap<String, Integer> countByDate = new HashMap<>();
	private long articleId;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articleId = getIntent().getExtras().getLong("extra_article_id");
		setContentView(R.layout.activity_history);
		ButterKnife.bind(this);
		subscribeEvents();
		showStatusBar(mToolbar);
	}

	private void subscribeEvents() {
		mRefreshContainer.setOnRefreshLoadMoreListener(new RefreshListener(this));
		mRcvUpdate.setLayoutManager(new LinearLayoutManager(this));
		adapter = new HistoryAdapter(this, articles);
		adapter.setOnItemClickListener((adapter1, view, position) ->
				Navigator.openArticle(HistoryActivity.this, adapter1.getItemId(position)));
		mRcvUpdate.setAdapter(adapter);
		// autoRefresh with zero delay fires RefreshListener.onRefresh, and that call performs the
		// first load.
		mRefreshContainer.autoRefresh(0);
		mRefreshContainer.setEnableLoadMore(false);

		SectionHeaderProvider sectionProvider = new SectionHeaderProvider(this);
		mRcvUpdate.addItemDecoration(new StickySectionDecoration(this, sectionProvider));
	}

	@OnClick({R.id.btn_back}) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}

	final void loadHistory() {
		// The query and the adapter update run on the UI thread, since notifyDataSetChanged and
		// the refresh layout calls touch views.
		runOnUiThread(() -> {
			articles.addAll(ArticleDetailBeanDaoManager.query());
			adapter.notifyDataSetChanged();
			mRefreshContainer.finishRefresh(100);

			// group article ids by read date for the sticky section headers
			for (ArticleDetailBean article : articles) {
				// read_at is divided by 1000 before formatting, so 1500000000000 is formatted as
				// 1500000000; HistoryAdapter.getReadDate uses the same expression, so the keys
				// match.
				String date = DateUtils.formatUnixTime(article.read_at / 1000);
				if (idsByDate.get(date) != null) {
					idsByDate.get(date).add(article.getId());
				} else {
					ArrayList<Long> ids = new ArrayList<>();
					ids.add(article.getId());
					idsByDate.put(date, ids);
				}
			}

			// Pull-to-refresh is switched off after the first load, so the user cannot trigger
			// loadHistory again.
			mRefreshContainer.setEnableRefresh(false);
			mRefreshContainer.setEnableOverScrollDrag(false);
		});
	}

	@Override public void onResume() {
		super.onResume();

	}

	@Override protected void onPause() {
		super.onPause();
	}

}
