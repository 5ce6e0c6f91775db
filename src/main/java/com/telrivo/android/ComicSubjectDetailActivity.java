/*
 * Shows the comic books of one subject, picked by the id, name and description extras, in a
 * pull-to-refresh list whose header holds the description. Page 1 loads on create and on pull,
 * later pages load when scrolling stops at the end, and a failed page is retried from the no-data
 * view or a footer link. loadData, the scroll listener and each LoadCallback share page,
 * loadFailed, hasMore, totalCount and refreshCount. Each reply goes to a LoadCallback, which drops
 * stale replies, replaces or extends comicBooks, and asks handler to redraw the adapter.
 */
package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.adapter.ComicBookAdapter;
import com.sky.manhua.entity.ComicBook;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ComicSubjectDetailActivity extends Activity implements View.OnClickListener,PullToRefresh.UpdateListener{
	
	public static final String COMIC_BOOK_KEY = "comic.book.key";
	ArrayList<ComicBook> comicBooks;
	private ListView listView;
	ComicBookAdapter adapter;
	
	private DataLoader loader;
	private int subjectId;
	private String subjectName;
	private String subjectDes;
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
	 * Message 1 makes the adapter redraw from comicBooks on the looper of the thread that builds
	 * the activity.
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
		// If the id extra is missing, subjectId stays at -1 and still goes into the request path.
		subjectId = getIntent().getIntExtra("id",-1);
		subjectName = getIntent().getStringExtra("name");
		subjectDes = getIntent().getStringExtra("des");
		setContentView(R.layout.comic_subject_detail_activity);
		comicBooks = new ArrayList<ComicBook>();
		loader = new DataLoader();
		initViews();
		// before=true forces page 1, whatever the other flags are.
		loadData(true,false,false);
	}
	private void initViews() {
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.title_tv);
		// An empty or absent name or description leaves the layout's own text in place.
		if (subjectName != null && !subjectName.equals("")) {
			titleTV.setText(subjectName);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.comic_subject_header,null);
		TextView titleDes = (TextView) view.findViewById(R.id.title_des);
		if (subjectDes != null && !subjectDes.equals("")) {
			titleDes.setText(subjectDes);
		}
		findViewById(R.id.back_btn).setOnClickListener(this);
		listView = (ListView)findViewById(R.id.comic_book_lv);
		adapter = new ComicBookAdapter(comicBooks, this, listView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollListener());
		// The header is not selectable, and it shifts every ListView position by one.
		listView.addHeaderView(view, null, false);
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
			// This is the index of the last visible row in ListView positions, which count the
			// header.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A load starts only when the last visible index equals the adapter count and the
			// scroll is not under a finger. If hasMore is false, the footer is hidden instead.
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
	 * Flags are checked in the order before, loadFailed, next, update. A failed state therefore
	 * outranks next: if page 3 failed, a scroll or footer retry with next=true reloads page 3
	 * instead of moving to 4. before and update both reset page to 1. With all flags false and
	 * loadFailed false, nothing is sent.
	 */
	final void loadData(boolean before,boolean next,boolean update){
		if (before) {
			page=1;
			loader.loadComicBook(buildSubjectUrl(page),new LoadCallback());
		}else if (loadFailed) {
			if (page==1) {
				loader.loadComicBook(buildSubjectUrl(page),new LoadCallback());
			}else {
				loader.loadComicBook(buildSubjectUrl(page),new LoadCallback());
			}
			
		}
		else if (next) {
			page++;
			loader.loadComicBook(buildSubjectUrl(page),new LoadCallback());
		}else if (update) {
			page=1;
			loader.loadComicBook(buildSubjectUrl(page),new LoadCallback());
		}
	}
	private String buildSubjectUrl(int page){
		String url;
		// For a logged-in user, user_id is added to the query. subjectId goes into the path and
		// page into the query.
		if (ApplicationContext.user!=null) {
			url = "http://api.comicapp.example/api/v1/subject/"+subjectId+"/list.json?page="+page+"&user_id="+ApplicationContext.user.getUid();
		}else {
			url = "http://api.comicapp.example/api/v1/subject/"+subjectId+"/list.json?page="+page;
		}
		return url;
	}
	/**
	 * generation is fixed when the callback is built, after loadData has set page. Example: page 2
	 * is requested while refreshCount is 1, so its generation is 1. A pull-to-refresh then builds
	 * a page-1 callback that raises refreshCount to 2. When the page-2 reply arrives, 1 != 2 and
	 * it is dropped, as is any earlier page-1 reply.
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
			ArrayList<ComicBook> tempComicBooks = (ArrayList<ComicBook>) data;
			// Null or empty data counts as a failure. page is read at reply time: on page 1 the
			// tappable no-data view appears, and on later pages the footer becomes a retry link.
			if (tempComicBooks==null||tempComicBooks.size()==0) {
				loadFailed = true; //加载错误
				Logger.i("test", "加载失败=="+"数量: "+ comicBooks.size());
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
							// loadFailed is still true here, so this reloads the same page instead
							// of the next one.
							loadData(false,true,false);
						}
					});
				}
			}else {
				loadFailed=false;
				noDataView.setVisibility(View.GONE);
				//如果是首次加载 就直接将网络请求回来的数据作为源数据，不再是添加
				if (page == 1) {
					// Page 1 replaces the list so that a refresh does not duplicate rows. The
					// total count is read from the first item.
					comicBooks.clear();
					comicBooks.addAll(tempComicBooks);
					
					totalCount = comicBooks.get(0).getTotalCnt();//获取总结果数
				}else {
					comicBooks.addAll(tempComicBooks);
				}
				Logger.i("test", "加载成功=="+"漫画书数量: "+comicBooks.size());
				// Example: with totalCount 25 and 10 items per page, sizes go 10, 20, 25, so
				// hasMore turns false after the third page. A total of -1 also ends paging.
				if (totalCount==comicBooks.size()||totalCount == -1) {//如果当前总的数量等于当前显示数量 说明获取完毕 所以没有更多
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
			// Setting loadFailed sends loadData, called with all flags false, into the retry
			// branch. That branch reloads the current page while the loading layout shows.
			loadLayout.setVisibility(View.VISIBLE);
			loadFailed = true;
			noDataView.setVisibility(View.GONE);
			loadData(false,false,false);
			break;
		}
		
	}
	@Override
	public void onUpdate() {
		// A pull reloads page 1, and endUpdate in the reply closes the pull header.
		loadData(false,false,true);
	}
	/**
	 * This runs on every non-stale reply, success or failure, and stamps the pull header with the
	 * current update time.
	 */
	private void updateRefreshTime(){
		pullToRefresh.endUpdate(AppUtils.getUpdateTime());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired with onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
		
}
