/*
 * Lists comic subjects page by page in a pull-to-refresh list, with the same paging and
 * stale-reply scheme as the subject detail screen but no header view. Page 1 loads on create and
 * on pull, later pages load when scrolling stops at the end, and failures are retried through the
 * no-data view or the footer. loadData, the scroll listener and each LoadCallback share page,
 * loadFailed, hasMore, totalCount and refreshCount. Replies land in comicSubjects, and handler
 * message 1 redraws the adapter.
 */
package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.adapter.ComicSubjectAdapter;
import com.sky.manhua.entity.ComicSubject;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ComicSubjectListActivity extends Activity implements View.OnClickListener,PullToRefresh.UpdateListener{
	
	public static final String COMIC_BOOK_KEY = "comic.book.key";
	ArrayList<ComicSubject> comicSubjects;
	private ListView listView;
	ComicSubjectAdapter adapter;
	private DataLoader loader;
	private LinearLayout loadLayout;
	private TextView noDataView;
	private PullToRefresh pullToRefresh;
	private int page = 1; //当前的页数
	private int lastVisibleItem; // listView可见项中的 最后一条的索引值
	private boolean loadFailed = false;; //加载失败标记
	private int refreshCount = 0; // number of page-1 requests made so far
	boolean hasMore = true; //是否有跟多数据标记
	int totalCount = 0; //要显示的总条数
	
	/**
	 * Message 1 redraws the adapter on the looper that built the activity, after comicSubjects has
	 * changed.
	 */
	private final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://刷新完毕 
				adapter.notifyDataSetChanged();
				break;

			}
		
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_subject_list_activity);
		comicSubjects = new ArrayList<ComicSubject>();
		loader = new DataLoader();
		initViews();
		loadData(true,false,false);
	}
	private void initViews() {
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		listView = (ListView)findViewById(R.id.comic_book_lv);
		adapter = new ComicSubjectAdapter(comicSubjects, this, listView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollListener());
		pullToRefresh = (PullToRefresh) findViewById(R.id.pullDownView);
		pullToRefresh.setUpdateHandle(this);
		pullToRefresh.setUpdateDate("第一次的时间");
	}
	/**
	 * 列表滑动监听
	 */
	class ScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// With no header here, ListView positions match adapter positions.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A next-page load starts only when the last visible index equals the adapter count
			// and no touch scroll is active. If hasMore is false, the footer is hidden.
			if (lastVisibleItem == adapter.getCount()) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					return;
				}
				View footView = listView.findViewWithTag("footview");
				footView.setVisibility(View.VISIBLE);
				TextView loadTipInfo = (TextView) footView.findViewById(R.id.load_tip_info);
				//加载
				if (hasMore) {
					loadTipInfo.setClickable(false);
					footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
					loadTipInfo.setText("正在加载...");
					loadData(false,true,false);
				}else {
					footView.setVisibility(View.GONE);
				}
			}
			
		}
		
	}
	/**
	 * loadFailed is checked before next, so after a failed page any load request retries that page
	 * without incrementing page. before and update restart at page 1.
	 */
	final void loadData(boolean before,boolean next,boolean update){
		if (before) {
			page=1;
			loader.loadComicSubject(buildListUrl(page),new LoadCallback());
		}else if (loadFailed) {
			if (page==1) {
				loader.loadComicSubject(buildListUrl(page),new LoadCallback());
			}else {
				loader.loadComicSubject(buildListUrl(page),new LoadCallback());
			}
			
		}
		else if (next) {
			page++;
			loader.loadComicSubject(buildListUrl(page),new LoadCallback());
		}else if (update) {
			page=1;
			loader.loadComicSubject(buildListUrl(page),new LoadCallback());
		}
	}
	private String buildListUrl(int page){
		// Only the page number varies, and no user id is sent.
		String url = "http://api.comicapp.example/api/v1/subjects.json?page="+page;
		return url;
	}
	/**
	 * A page-1 callback raises refreshCount when built. Any reply whose generation is lower, such
	 * as a page-2 request made before a pull-to-refresh, is ignored on arrival.
	 */
	class LoadCallback implements DataLoader.DataCallback{

		// Requests made before the latest page-1 request belong to an older list.
		private final int generation = page == 1 ? ++refreshCount : refreshCount;

		private LoadCallback() {}

		@Override
		public void dataBack(String url, List<?> data) {
			if (generation != refreshCount) {
				return;
			}
			loadLayout.setVisibility(View.GONE);
			updateRefreshTime();
			findViewById(R.id.load_layout).setVisibility(View.GONE);
			ArrayList<ComicSubject> tempComicBooks = (ArrayList<ComicSubject>) data;
			// Null or empty data marks a failure. On page 1 the no-data view appears, and on later
			// pages the footer becomes a retry link.
			if (tempComicBooks==null||tempComicBooks.size()==0) {
				loadFailed = true; //加载错误
				Logger.i("test", "加载失败=="+"数量: "+ comicSubjects.size());
				if (page==1) {
					noDataView.setVisibility(View.VISIBLE);
				}else {
					final View footView =listView. findViewWithTag("footview");
					footView.setVisibility(View.VISIBLE);
					final TextView loadTipInfo = (TextView) footView.findViewById(R.id.load_tip_info);
					footView.findViewById(R.id.secondBar).setVisibility(View.GONE);
					loadTipInfo.setText("网络异常,点击重试!");
					loadTipInfo.setClickable(true);
					loadTipInfo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							loadTipInfo.setClickable(false);
							footView.findViewById(R.id.secondBar).setVisibility(View.VISIBLE);
							loadTipInfo.setText("正在加载...");
							// Because loadFailed is still true, this retries the failed page.
							loadData(false,true,false);
						}
					});
				}
			}else {
				loadFailed=false;
				noDataView.setVisibility(View.GONE);
				// Page 1 replaces the list, and the first subject supplies the total count.
				if (page == 1) {
					comicSubjects.clear();
					comicSubjects.addAll(tempComicBooks);
					
					totalCount = comicSubjects.get(0).getTotalCnt();//获取总结果数
				}else {
					comicSubjects.addAll(tempComicBooks);
				}
				Logger.i("test", "加载成功=="+"漫画书数量: "+comicSubjects.size());
				// Paging stops once the list size reaches the total or the total is -1. For
				// example, a total of 12 in pages of 10 stops after page 2.
				if (totalCount==comicSubjects.size()||totalCount == -1) {//如果当前总的数量等于当前显示数量 说明获取完毕 所以没有更多
					hasMore = false;
				}else {
					hasMore = true;
				}
				handler.sendEmptyMessage(1);
		
		}
	}}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.no_data:
			loadLayout.setVisibility(View.VISIBLE);
			// Forcing loadFailed lets the all-false call below reload the current page.
			loadFailed = true;
			noDataView.setVisibility(View.GONE);
			loadData(false,false,false);
			break;
		}
		
	}
	@Override
	public void onUpdate() {
		// A pull-to-refresh restarts from page 1.
		loadData(false,false,true);
	}
	private void updateRefreshTime(){
		pullToRefresh.endUpdate(AppUtils.getUpdateTime());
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
		
}
