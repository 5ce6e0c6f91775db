/*
 * Shows a paged list of sticker groups from the server and lets the user queue each group for
 * download, with each row showing its download state. loadSmilies passes the URL from
 * buildSmiliesUrl to UserApi and adds the results to smiliesList, the same list the adapter reads.
 * The scroll listener asks for the next page when the end of the list is reached. Download state
 * arrives two ways: DOWMLOAD_SMILIES_CHANGE broadcasts update entries in DownloadQueueManager's
 * list and redraw the list, while EventBus progress events find row views by the tags set in
 * getView. onActivityCreated relies on views found in onCreateView, and onDestroy undoes the
 * receiver and EventBus registrations.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.module.common.IntentExtras;
import com.telrivo.android.module.common.WebViewActivity;
import com.telrivo.android.R;
import com.telrivo.android.SmiliesIntentService;
import com.telrivo.greendao.SmiliesDownloadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.db.SmiliesDao;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SmiliesListEntity;
import com.sky.manhua.entity.SmiliesListEntity.Smilies;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.tool.DownloadProgressEvent;
import com.sky.manhua.tool.DownloadQueueManager;
import com.sky.manhua.tool.UserApi;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DowmloadSmiliesFragment extends Fragment {
	/**
	 * Extras decide the meaning. "download_over" with "download_failed" is a failure,
	 * "download_start" is a start, and "download_over" alone is a finish. Without these extras
	 * (the store's 精选/我的 switch, which sets isUserSmilies first) the list loads again.
	 */
	public static final String DOWMLOAD_SMILIES_CHANGE = "telrivo.download_smilies_change";
	
	private UserApi smiliesLoader;
	private SmiliesListEntity smiliesListEntity;
	private ListView listView;
	LinearLayout loadLayout;
	SmiliesAdapter adapter;
	/**
	 * Page number to request, starting at 1; loadSmilies resets or advances it, and a failed next
	 * page rolls it back.
	 */
	int page = 1;
	private Activity activity;
	/**
	 * In-flight guard for loadSmilies; cleared by hideLoading and by the reload branch of the
	 * receiver.
	 */
	private boolean loading;
	private UserApi.LoadTask loadTask;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Chooses the sort order in buildSmiliesUrl.
	 */
	private int type = 0;
	/**
	 * Static, so every instance shares it; it is read each time a URL is built, not when the
	 * fragment is created.
	 */
	public static boolean isUserSmilies = false;
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// getInt returns 0 when the key is absent, which means the "hot" order.
		type = getArguments().getInt("type");
		// Registration here is paired with unregister in onDestroy; events arrive in
		// onEventMainThread.
		EventBus.getDefault().register(this);
		smiliesLoader = new UserApi();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.caoshen_fragment, null);
		listView = (ListView)root.findViewById(R.id.recommend_lv);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		loadLayout = (LinearLayout)root.findViewById(R.id.load_layout);
		// Stays visible until the first hideLoading call.
		loadLayout.setVisibility(View.VISIBLE);
		refreshLayout = (SwipeRefreshLayout)root.findViewById(R.id.pullDownView);
		if(AppUtils.isNightMode()){
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
		}else{
			refreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
		}
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				// Pull-to-refresh reloads from page 1.
				loadSmilies(true);
			}
		});
		return root;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter and the load callback share this one list instance, so it must exist before
		// loadSmilies runs below.
		smiliesList = new ArrayList<>();
		listView.setOnScrollListener(new ScrollListener());
		// The adapter constructor also adds a list footer through AppUtils.
		adapter = new SmiliesAdapter(activity,listView,smiliesList);
		listView.setAdapter(adapter);
		
		IntentFilter filter = new IntentFilter(DOWMLOAD_SMILIES_CHANGE);
		// Registered on the activity, so it must be removed in onDestroy.
		getActivity().registerReceiver(smiliesChangeReceiver, filter);
		// First page load; the loading layout shown in onCreateView hides when it completes.
		loadSmilies(true);
	}
	
	BroadcastReceiver smiliesChangeReceiver = new BroadcastReceiver() {
		private SimpleDateFormat simpleFormater = new SimpleDateFormat("yyyy-MM-dd");

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				// The failure test must come before the plain download_over test, because a
				// failure broadcast carries both extras and would otherwise be handled as a
				// finish.
				if(intent.hasExtra("download_over") && 
						intent.hasExtra("download_failed")){
					SmiliesDownloadInfo smiliesDownloadInfo = (SmiliesDownloadInfo)intent.getSerializableExtra("download_failed");
					int id = intent.getIntExtra("download_over", 0);
					if(DownloadQueueManager.getDownloadList() != null){
						int position = DownloadQueueManager.getDownloadListPosition(id);
						// A percent of -1 marks the failure on the in-memory queue entry only; the
						// database row is left as it is, unlike in the finish branch.
						if(smiliesDownloadInfo != null && position != -1){
							DownloadQueueManager.getDownloadList().get(position).setSmilies_percent(-1);
						}
					}
					adapter.notifyDataSetChanged();
				}else if(intent.hasExtra("download_start")){
					int id = intent.getIntExtra("download_start", 0);
					int position = DownloadQueueManager.getDownloadListPosition(id);
					if(DownloadQueueManager.getDownloadList() != null && position != -1){
						SmiliesDownloadInfo smiliesDownloadInfo = 
								DownloadQueueManager.getDownloadList().get(position);
						if(smiliesDownloadInfo != null){
							// A start stamps today's date as yyyy-MM-dd, the download directory
							// and a percent of 1 on the queue entry.
							smiliesDownloadInfo.setSmilies_date(simpleFormater.format(new Date()));
							smiliesDownloadInfo.setCache_path(DownloadPathUtils.getSmiliesDownLoadFileDire());
							smiliesDownloadInfo.setSmilies_percent(1);
						}
					}
					adapter.notifyDataSetChanged();
				}else if(intent.hasExtra("download_over")){
					int id = intent.getIntExtra("download_over", 0);
					// Writing 100 to the database is what makes getView draw the row as downloaded
					// later; the queue entry is updated as well.
					SmiliesDao.updateSmiliesPresent(activity, id, 100);
					if(DownloadQueueManager.getDownloadList() != null){
						int position = DownloadQueueManager.getDownloadListPosition(id);
						if(position != -1){
							DownloadQueueManager.getDownloadList().get(position).setSmilies_percent(100);
							
						}
					}
					adapter.notifyDataSetChanged();
				}else{
					// Clearing the flag keeps the in-flight guard from skipping this reload;
					// loadSmilies cancels any request still running.
					loading = false;
					loadSmilies(true);
				}
			}
		}
	};
	@Override public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(smiliesChangeReceiver);
		EventBus.getDefault().unregister(this);
		// Cancels any page request still running.
		if(loadTask != null) loadTask.cancel(true);
	}
	ArrayList<Smilies> smiliesList;
	/**
	 * With refresh the page resets to 1; otherwise it advances by one before the request. The call
	 * does nothing while a request is in flight, and only shows a toast and hides the loading
	 * views when the network is down.
	 */
	final void loadSmilies(boolean refresh) {
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			AppUtils.showToast("你的网络正在开小差儿");
			loadLayout.setVisibility(View.GONE);
			refreshLayout.setRefreshing(false);
		} else if (!loading) {
			if (refresh) {
				this.page = 1;
			} else {
				this.page++;
			}
			AsyncTaskListener<SmiliesListEntity>taskListener = new AsyncTaskListener<SmiliesListEntity>() {
				@Override public void onTaskComplete(SmiliesListEntity task) {
					if(task != null){
						// Old rows are cleared only once new data arrives, so a failed refresh
						// keeps the current list.
						if(refresh) smiliesList.clear();
						smiliesListEntity = task;
						smiliesList.addAll(smiliesListEntity.face_groups);
						// An empty page sets hasMore to false, which stops the scroll listener
						// from asking for more; a later non-empty result sets it back to true.
						hasMore = !smiliesListEntity.face_groups.isEmpty();
						adapter.notifyDataSetChanged();
					} else if (!refresh) {
						// Rolls back the increment so the next scroll asks for the same page
						// again: if page 3 fails, page returns to 2 and the next scroll raises it
						// to 3 again.
						page--;
					}
					// Runs on both success and failure, so the loading flag is always cleared once
					// a request answers.
					hideLoading();
				}
			};
			if (loadTask != null) loadTask.cancel(true);
			loadTask = smiliesLoader.loadSmilesList(buildSmiliesUrl(), taskListener);
			// Set only after the request is started; the guard above depends on it.
			loading = true;
		}
	}

	final void hideLoading() {
		// The footer is found by its tag rather than through a stored field.
		listView.findViewWithTag("footview").setVisibility(View.GONE);
		loadLayout.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);
		loading = false;
	}
	
	private int lastVisibleItem;
	boolean hasMore = true;
	private String buildSmiliesUrl(){
		String order = null;
		switch (type) {
		case 0:
			order = "hot";
			break;
		case 1:
			order = "new";
			break;
		default:
			order = "recommend";
			break;
		}
		// Example: type 1 on page 2 asks for order "new" and page 2, plus the current
		// isUserSmilies flag.
		return MUrl.getSmiliesGroupUrl(isUserSmilies, order, page);
	}
	
	class ScrollListener implements AbsListView.OnScrollListener {
		@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Index of the last visible row: first 5 with 6 visible gives 10.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires when the last visible index equals the number of stickers, which is one past
			// the last sticker row (10 stickers and last index 10), and only once the user is no
			// longer dragging.
			if (lastVisibleItem == smiliesList.size()&& scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				View footView = listView.findViewWithTag("footview");
				if (hasMore) {
					footView.setVisibility(View.VISIBLE);
					loadSmilies(false);
				} else {
					footView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * EventBus calls this on the main thread. Rows are found by the tags set in getView, so rows
	 * that are scrolled out of view are skipped and drawn from the database when they return.
	 */
	public void onEventMainThread(DownloadProgressEvent event) {
		if(event.isDownloadProgress()){
			SmiliesDownloadInfo info = SmiliesDao.querySmilies(getActivity(), event.getSmiliesId());
			ProgressBar progressBar = (ProgressBar)listView.findViewWithTag("progressbar_" + event.getdownloadUrl());
			TextView downBtn = (TextView)listView.findViewWithTag("download_btn_" + event.getdownloadUrl());
			if(info != null && progressBar != null && downBtn != null){
				// Below 100 the row shows the bar with the stored percent; at 100 or more it
				// switches to the disabled done button.
				if (info.getSmilies_percent().intValue() < 100) {
					downBtn.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(info.getSmilies_percent().intValue());
				} else {
					progressBar.setVisibility(View.GONE);
					downBtn.setVisibility(View.VISIBLE);
					Drawable drawable = null;
					if(AppUtils.isNightMode()){
						drawable = activity.getResources().getDrawable(R.drawable.pwd_find_no_night_test);
					}else{
						drawable = activity.getResources().getDrawable(R.drawable.pwd_find_no_text);
					}
	             	downBtn.setClickable(false);
	             	downBtn.setText("已下载");
	             	downBtn.setBackgroundDrawable(drawable);
				}
			}
		}
		// This event only swaps the button for the bar; it does not set a progress value.
		if(event.isProgress()){
			ProgressBar progressBar = (ProgressBar)listView.findViewWithTag("progressbar_" + event.getdownloadUrl());
			TextView downBtn = (TextView)listView.findViewWithTag("download_btn_" + event.getdownloadUrl());
			if(progressBar != null && downBtn != null){
				downBtn.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public class SmiliesAdapter extends BaseAdapter {
		/**
		 * The same list instance the fragment fills in loadSmilies.
		 */
		ArrayList<Smilies>smiliesList;
		private Activity context;
		/**
		 * Disk-only caching, RGB_565 and sampled decoding keep image memory low; corners are
		 * rounded with a 10-pixel radius.
		 */
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
		.build();
		private ListView listView;
		public SmiliesAdapter(Activity context,ListView listView,ArrayList<Smilies>smiliesList) {
			this.context = context;
			this.listView = listView;
			this.smiliesList = smiliesList;
			AppUtils.addListviewFooterJuhua(context, this.listView);
		}

		@Override
		public int getCount() {
			return smiliesList.size();
		}

		@Override
		public Object getItem(int position) {
			return smiliesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The sticker id serves as the stable item id.
			return smiliesList.get(position).id;
		}
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// New row views get a ViewHolder stored as their tag; recycled views reuse it.
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.download_smilies_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Smilies smilies = smiliesList.get(position);
			ImageLoader.getInstance().displayImage(smilies.icon, holder.icon, displayOptions);
			holder.titleView.setText(smilies.name);
			holder.typeView.setText("分类："+smilies.tag);
			holder.updateView.setText("更新："+smilies.updated_at);
			holder.downloadNumView.setText("已下载"+smilies.down_num+"次");
			// Tags keyed by package URL let onEventMainThread find this row's views.
			holder.progressBar.setTag("progressbar_"+smilies.package_url);
			holder.downloadButton.setTag("download_btn_"+smilies.package_url);
			Drawable drawable = null;
	        SmiliesDownloadInfo info = SmiliesDao.querySmilies(context, smilies.id);
	    	// Reset first, because a recycled view still holds the previous row's bar and button
	    	// state.
	    	holder.progressBar.setVisibility(View.GONE);
	    	holder.progressBar.setProgress(0);
	    	holder.downloadButton.setVisibility(View.VISIBLE);
	    	
	    	holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url = "http://www.smilies.example/mobile/emoji/detail/"+smilies.id;
					String url1 = "http://slides.example/";
					// Opens the detail page for this sticker id in WebViewActivity.
					activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra(IntentExtras.WEB_URL, url).putExtra(IntentExtras.WEB_TITLE, "表情详情"));
				}
			});
	    	
	    	//下载表中存在该贴纸
	    	if((info != null && info.getSmilies_id() != null && info.getSmilies_id().intValue() == smilies.id)){
	    		//1.下载进入下载列表，但不知道下没下载，先显示进度
	    		if(info.getSmilies_percent() == null){
					// A row with no percent yet is queued but has no progress report, so the bar
					// is shown.
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.downloadButton.setVisibility(View.GONE);
					
				}else{//2.已经有下载回调透露过信息
					if(info.getSmilies_percent() != null && info.getSmilies_percent().intValue() < 100){
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.downloadButton.setVisibility(View.GONE);
					}else{
						// At 100 the download button stays visible but can't be clicked and shows
						// the downloaded text.
						holder.progressBar.setVisibility(View.GONE);
						holder.downloadButton.setVisibility(View.VISIBLE);
						if(AppUtils.isNightMode()){
							drawable = context.getResources().getDrawable(R.drawable.pwd_find_no_night_test);
						}else{
							drawable = context.getResources().getDrawable(R.drawable.pwd_find_no_text);
						}
		             	holder.downloadButton.setClickable(false);
		             	holder.downloadButton.setText("已下载");
					}
				}
	    	}else{
				if(AppUtils.isNightMode()){
					drawable = context.getResources().getDrawable(R.drawable.pwd_find_test_night_selector);
				}else{
					drawable = context.getResources().getDrawable(R.drawable.pwd_find_text_selector);
				}
				// Must be made clickable again, because a recycled row may have been disabled as
				// downloaded.
				holder.downloadButton.setClickable(true);
				holder.downloadButton.setText("免费下载");
				holder.downloadButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						startDownload(position);
						// The bar is shown at once, before any start broadcast or progress event
						// arrives.
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.downloadButton.setVisibility(View.GONE);
					}
				});
				
			}
	    	// In the in-progress branches drawable is still null, which removes any background
	    	// left from a recycled row.
	    	holder.downloadButton.setBackgroundDrawable(drawable);
			return convertView;
		}

		
		/**
		 * Inserts a database row with sort 9999, takes the current-download slot only when it is
		 * empty, creates the queue map if needed, and keys it by sticker id, so queuing the same
		 * id again replaces that entry.
		 */
		private void startDownload(int position) {
			SmiliesDownloadInfo info = new SmiliesDownloadInfo();
			info.setPackage_url(smiliesList.get(position).package_url);
			info.setSmilies_id(smiliesList.get(position).id);
			info.setSmilies_name(smiliesList.get(position).name);
			info.setSort(9999);
			SmiliesDao.insertSmilies(context, info);
			
			if(DownloadQueueManager.getCurrLoadingInfo() == null){
				DownloadQueueManager.setCurrLoadingInfo(info);
			}
			if(DownloadQueueManager.getCurrQueueMap() == null){
				DownloadQueueManager.setCurrQueueMap(new HashMap<Integer, SmiliesDownloadInfo>());
			}
			DownloadQueueManager.getCurrQueueMap().put(info.getSmilies_id(), info);
			enqueueDownload(info);
		}
		
		private void enqueueDownload(SmiliesDownloadInfo info) {

			DownloadQueueManager.setStopAll(false);
			// Reports the download to the server before the service intent is queued.
			UserApi.increaseDownloadSmilies(MUrl.getIncreaseSmiliesUrl(info.getSmilies_id()));
			Intent intent = new Intent(context, SmiliesIntentService.class);
			intent.putExtra("downloadUrl",info.getPackage_url());
			intent.putExtra("fileSaveDir",DownloadPathUtils.getSmiliesDownLoadFileDire());
			intent.putExtra("infoId", info.getSmilies_id());
			// Example: name "Cats" with id 42 gives "Cats_42".
			intent.putExtra("saveName", info.getSmilies_name()+"_"+info.getSmilies_id());
			intent.putExtra("date", "");
			// The intent is handed to the queue manager rather than started here.
			DownloadQueueManager.addIntentToQueue(intent);
		}

		class ViewHolder {
			ImageView icon;
			TextView titleView;
			TextView typeView;
			TextView updateView;
			TextView downloadNumView;
			ProgressBar progressBar;
			TextView downloadButton;
			RelativeLayout rootLayout;
			public ViewHolder(View root) {
				icon = (ImageView) root.findViewById(R.id.smilies_icon_iv);
				titleView = (TextView) root.findViewById(R.id.title_smilies_tv);
				typeView = (TextView) root.findViewById(R.id.type_smilies_tv);
				updateView = (TextView) root.findViewById(R.id.update_smilies_tv);
				downloadNumView = (TextView) root.findViewById(R.id.download_num_tv);
				downloadButton = (TextView) root.findViewById(R.id.down_load_btn);
				progressBar = (ProgressBar) root.findViewById(R.id.download_progressbar);
				rootLayout = (RelativeLayout) root.findViewById(R.id.download_smilies_rl);
			}
		}
	}
}
