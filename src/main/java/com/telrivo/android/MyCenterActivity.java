/*
 * Shows the logged-in user's profile page: a header, badges and a paged list of featured articles,
 * plus picking, cropping and uploading a head photo. loadUserInfo calls refreshView, which resets
 * the adapter and starts the detail and badge requests; DetailCallback then starts the first page
 * of articles. Each of the three callbacks sets its own flag and messages uiHandler, which hides
 * the loading layout only after all three flags are true. Paging state (pageIndex, hasMore,
 * loadFailed, totalCount) is shared by the scroll listener, pull-to-refresh and WorksCallback. The
 * broadcast receiver registered in onCreate is unregistered in onDestroy.
 */
package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.adapter.MyCenterArticleAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.PeopleCenter;
import com.sky.manhua.entity.User;
import com.sky.manhua.log.Logger;
import com.sky.manhua.maker.task.ImageUploadTask;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.util.DataLoader.DataCallback;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.util.ImageCache;
import com.sky.manhua.view.LoadingDialog;
import com.sky.manhua.view.PullToRefresh;
import com.sky.manhua.view.PullToRefresh.UpdateListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCenterActivity extends PeopleCenterFather implements OnClickListener, UpdateListener {

	// constants
	public static final String PRE         = "MyCenterActivity.pre";
	/**
	 * These action strings, together with PRE, are the broadcast actions that refreshReceiver is
	 * registered for in onCreate.
	 */
	public static final String NEXT        = "MyCenterActivity.next";
	public static final String FINISH      = "MyCenterActivity.finish";
	public static final String REFRESH     = "MyCenterActivity.refresh";
	public static final int    LOGIN_RESQUEST_CODE = 100;

	boolean isFromOtherPage;
	/**
	 * Used as a result code: any child activity finishing with this code makes onActivityResult
	 * call refreshView.
	 */
	public static final int FOOT_ID = 1001;

	MyCenterArticleAdapter articleAdapter;
	ArrayList<Article> articles;
	private ArrayList<String> badges;

	private ListView            listView;

	DataLoader                  dataLoader;
	LinearLayout                loadLayout;
	private PullToRefresh       pullToRefresh;
	private TextView            noDataView;
	/**
	 * Written by onScroll and read when the scroll state changes, to tell whether the list has
	 * reached its footer row.
	 */
	private int                 lastVisibleIndex;
	private ImageUploadTask     uploadTask;
	private String fromActivityName;
	
	class WorksScrollListener implements OnScrollListener {

		public WorksScrollListener() {
			super();
        
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// For example, firstVisibleItem 20 with 7 visible rows gives 26.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		}
       
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The next page is requested when the last visible position equals the size of the
			// list the adapter currently shows (all articles or pubArticleList) plus one, and the
			// scroll is not a finger drag. For example, 25 articles triggers at position 26.
			if ((articleAdapter.isAllArticles && lastVisibleIndex == articles.size() + 1 && scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
					|| (!articleAdapter.isAllArticles && lastVisibleIndex == articleAdapter.pubArticleList.size() + 1 && scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
				View footView = listView.findViewWithTag("footview");
				footView.setVisibility(View.VISIBLE);
				TextView footTip = (TextView) footView
						.findViewById(R.id.load_tip_info);
				// hasMore is set by WorksCallback after comparing the loaded count with
				// totalCount.
				if (hasMore) {
					footTip.setClickable(false);
					footView.findViewById(R.id.secondBar).setVisibility(
							View.VISIBLE);
					footTip.setText("正在加载...");
					Logger.i("pull", "onScrollStateChanged loadData(false, true, false)");
					// Unless the previous load failed, this increments pageIndex before fetching.
					loadData(false, true, false); // isFirst, addMore, loadNew
				} else {
					footView.setVisibility(View.GONE);
				}
			}

		}

	}

	PeopleCenter peopleCenter = null;

	LoadingDialog loadingDialog;
	private UMSocialService shareService = UMServiceFactory
			.getUMSocialService("telrivo", RequestType.SOCIAL);

	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		// fromOtherPage hides the settings button in initViews. The activity name is checked in
		// onBackPressed.
		isFromOtherPage = getIntent().getBooleanExtra("fromOtherPage", false);
		fromActivityName = getIntent().getStringExtra("activity");
		setContentView(R.layout.my_center_activity);
		if (getIntent().getBooleanExtra("showBackBtn", false)) {
			findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
		}
		dataLoader = new DataLoader();
		articles = new ArrayList<Article>();
		badges = new ArrayList<String>();
		peopleCenter = new PeopleCenter();
		// The profile object and the activity share one article list, so appending to articles
		// also updates peopleCenter.
		peopleCenter.setArticleList(articles);
		initViews();
		if (ApplicationContext.user != null) {
			loadUserInfo();
		}
		IntentFilter intentFilter = new IntentFilter(
				"com.android.telrivo.cancel_login");
		intentFilter.addAction(PRE);
		intentFilter.addAction(NEXT);
		intentFilter.addAction(FINISH);
		intentFilter.addAction(REFRESH);
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(refreshReceiver, intentFilter);
        
	}

	@Override
	public void nextPage() {
		// Requests the same next page as a scroll to the footer.
		loadData(false, true, false); 
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		ImageCache.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	private void loadUserInfo() {
		user = ApplicationContext.getUser(true, this);
		if (user != null) {
			// The loading layout is shown only when a user is returned, and uiHandler hides it
			// again later.
			loadLayout.setVisibility(View.VISIBLE); 
			refreshView();
		}
	}
	 
	/**
	 * Filters articles down to those whose status equals the literal string. Only this subset is
	 * handed to the adapter. A null articles list yields an empty list.
	 */
	private ArrayList<Article> getFeaturedArticles() {
		ArrayList<Article> featuredArticles = new ArrayList<Article>();
		if (articles != null) {
			for (int i = 0; i < articles.size(); i++) {
				Article article = articles.get(i);
				if (article.getStatus().equals("精选")) {
					featuredArticles.add(article);
				}
			}
            return featuredArticles;
		} else {
            return featuredArticles;
		}
	}

	private void refreshView() {
		peopleCenter.setId(ApplicationContext.user.getUid() + "");
		// The adapter first gets the featured subset of the current articles. The detail and badge
		// requests follow, and the article page load waits for DetailCallback.
		articleAdapter.resetData(getFeaturedArticles(),
				peopleCenter);
		loadPeopleDetail();
		loadBadges();
	}
	
	private void loadBadges() {
        new DataLoader().loadBadges(getBadgesUrl(), new BadgesCallback());
	}
	
	private String getBadgesUrl() {
		// The URL stays empty when no user is logged in.
		String url = "";
		
        if (ApplicationContext.user != null) {
        	url = "https://api.comicsite.example/users/"
    				+ ApplicationContext.user.getUid() + "/badges.app"
    				+ "?client_id=YOUR_CLIENT_ID" + "&access_token="
    				+ ApplicationContext.user.getToken();
        }
		return url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This check is independent of the request code, so a FOOT_ID result refreshes the view
		// and then still runs through the photo branches below.
		if (resultCode == FOOT_ID) {
			refreshView();
		}
		
		// Request 1 crops the image Uri returned in data. Request 2 crops head_photo.png from
		// external storage, only when the result is OK. Request 3 is the crop started by
		// startPhotoZoom.
		if (requestCode == 1) {
			if (data != null) {
				startPhotoZoom(data.getData());
			}
		} else if(requestCode == 2) {
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(new File(getPhotoPath("head_photo.png"))));
			}
		} else if (requestCode == 3) { // 裁剪后返回的图片处理
			if (data != null) {
				handleCropResult(data);
			}
		}
		// The loading layout is hidden after any activity result.
		loadLayout.setVisibility(View.GONE);
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also forwarded to the Umeng SSO handler registered for this request code, if
		// there is one.
		UMSsoHandler handler = shareService.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
	}

	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1, 150 by 150 crop with the bitmap returned
		// inline. handleCropResult reads it under the "data" extra when request 3 comes back.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	/**
	 * 保存裁剪之后的图片数据
	 */
	private void handleCropResult(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// Reads the key that the return-data extra in startPhotoZoom makes the crop activity
			// fill.
			Bitmap photo = extras.getParcelable("data");
			uploadHeadPhoto(photo);
		}
	}
	
	private String getPhotoPath(String photoName) {
		return Environment.getExternalStorageDirectory() + File.separator + photoName;
	}

	private void uploadHeadPhoto(Bitmap bitmap) {
		// The dialog is created on first use and reused for later uploads.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(MyCenterActivity.this);
		}
		loadingDialog.show();
		// A still-running upload is cancelled so that only the newest photo is sent.
		if(uploadTask != null && !uploadTask.isCancelled()) {
			uploadTask.cancel(true);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The JPEG bytes at quality 60 are both written to the file and passed to the task. A
		// failed write is only printed, and the upload still starts.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		byte[] content = baos.toByteArray();
		try {
			FileUtils.write(getPhotoPath("head_photo.png"), content);
		} catch (IOException e1) { 
			e1.printStackTrace();
		}
		uploadTask = new ImageUploadTask(new HeadPhotoUploadListener(this, bitmap), 0, content);
		uploadTask.execute("head_photo.png", getPhotoPath("head_photo.png"));
	}

	/**
	 * Get people's detail.
	 */
	private void loadPeopleDetail() {
		// When offline, no request is made, so DetailCallback does not run and detailLoaded keeps
		// its previous value.
		if (AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
			String url = "";
			if (ApplicationContext.user == null) {
				url = "http://api.comicsite.example/users/"
						+ ApplicationContext.user.getUid() + ".app";
			} else {
				url = "https://api.comicsite.example/users/"
						+ ApplicationContext.user.getUid() + ".app"
						+ "?client_id=YOUR_CLIENT_ID" + "&access_token="
						+ ApplicationContext.user.getToken()
						+ "&user_id="
						+ ApplicationContext.user.getUid();
			}
			new DataLoader().loadDetail(url, new DetailCallback());
		}
	}

	/**
	 * Initialize UI.
	 */
	final void initViews() {
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		pullToRefresh = (PullToRefresh) findViewById(R.id.pullDownView);
		pullToRefresh.setUpdateHandle(this);
		pullToRefresh.setUpdateDate("第一次的时间");
		// Get the Listview.
		listView = (ListView) findViewById(R.id.my_listView);
		listView.setOnScrollListener(new WorksScrollListener());
		// Pages opened from elsewhere hide the settings button and its padding view.
		if(isFromOtherPage) {
			findViewById(R.id.right_btn).setVisibility(View.GONE);
			findViewById(R.id.padding_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.padding_view).setVisibility(View.VISIBLE);
		}
		// Without a user nothing is loaded, so the loading layout is hidden at once.
		if (ApplicationContext.user == null) {
			loadLayout.setVisibility(View.GONE);
		}
		findViewById(R.id.right_btn).setOnClickListener(this);

		// The adapter starts with an empty list that resetData replaces later. It receives the
		// badges list current at this point; BadgesCallback passes later lists through
		// resetBadges.
		articleAdapter = new MyCenterArticleAdapter(MyCenterActivity.this, listView,
				new ArrayList<Article>(), peopleCenter, true, R.drawable.my_home_title, badges, this);
		listView.setAdapter(articleAdapter);
	}

	/**
	 * Handle UI click.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tapping the no-data view retries the whole user-info load with the loading layout shown.
		if (id == R.id.no_data) {
			loadLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			loadUserInfo();
		}  else if (id == R.id.right_btn) {
			Intent i = new Intent(this, SettingActivity.class);
			startActivity(i);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Logger.v("pull", "fromActivityName = " + fromActivityName);
		// When launched from MsgChatActivity, finish is called explicitly after the default back
		// handling.
		if("MsgChatActivity".equals(fromActivityName)) {
			finish();
		}
	}

	class DetailCallback implements DataCallback {
		@Override
		public void dataBack(String response, List<?> list) {
			// The flag is set before the result is checked, so a failed detail load still counts
			// towards hiding the loading layout.
			detailLoaded  = true;
			uiHandler.sendEmptyMessage(1);
			ArrayList<PeopleCenter> people = (ArrayList<PeopleCenter>) list;
			if (list == null || list.size() == 0) {
				noDataView.setVisibility(View.VISIBLE);
				return;
			}
			noDataView.setVisibility(View.GONE);
			// Only the first element is used. The shared article list is attached to the new
			// object because the parsed one does not carry it.
			peopleCenter = people.get(0);
			peopleCenter.setArticleList(articles);
			articleAdapter.resetData(
					getFeaturedArticles(), peopleCenter);
			articleAdapter.notifyDataSetChanged();
			listView.setSelection(0);
			// The first article page is requested only after the profile detail arrives.
			loadData(true, false, false); // isFirst, addMore, loadNew
		}
	}
	BroadcastReceiver refreshReceiver = new MyCenterRefreshReceiver(this);

	final Handler refreshHandler = new MyCenterRefreshHandler(this);
	private boolean loadFailed = false;
	/**
	 * Pages are numbered from 1 and are inserted into the articles URL.
	 */
	private int pageIndex = 1;
	boolean hasMore = false;
	/**
	 * Taken from the first article of page 1 and compared with the loaded count to compute
	 * hasMore.
	 */
	int totalCount = 0;
	/**
	 * Load data, first time loading and refreshing articles all have this
	 * method to load data.
	 */
	final void loadData(boolean isFirst, boolean addMore, boolean loadNew) {
		Logger.i("pull", "isFirst = " + isFirst + "; addMore = " + addMore + "; loadNew = " + loadNew);
		// isFirst always fetches page 1. After a failure, the same pageIndex is fetched again.
		// Otherwise addMore advances one page, and loadNew resets to page 1 and reloads user info,
		// which reaches page 1 again through DetailCallback. For example, on page 2, addMore
		// requests page 3.
		if (isFirst) {
			pageIndex = 1;
			dataLoader.loadWorks(getArticlesUrl(), new WorksCallback(true, 0));
		} else {
			if (loadFailed) {
				if (pageIndex == 1) {
					dataLoader.loadWorks(getArticlesUrl(),
							new WorksCallback(true, 0));
				} else {
					dataLoader.loadWorks(getArticlesUrl(),
							new WorksCallback(true, articles.size() - 2));
				}
			} else {
				if (addMore) {
					pageIndex ++;
					dataLoader.loadWorks(getArticlesUrl(), new WorksCallback(true, -1));
				} else if (loadNew) {
					pageIndex = 1;
					loadUserInfo();
				}				
			}
		}
	}
	
	/**
	 * Builds the URL for one page of 25 articles. It returns null when no user is logged in.
	 */
	private String getArticlesUrl()
	{
        String url = null;
        if (ApplicationContext.user != null) {
        	url = "https://api.comicsite.example/users/"
					+ ApplicationContext.user.getUid() + "/articles/" + "page/" + pageIndex + ".app"
					+ "?client_id=YOUR_CLIENT_ID" + "&access_token="
					+ ApplicationContext.user.getToken() + "&user_id="
					+ ApplicationContext.user.getUid() + "&per_page=25";
        }
		return url;
	}

	class WorksCallback implements DataCallback {
		boolean isFirst = false;
		
		int offset = 0;

		public WorksCallback(boolean isFirst, int offset) {
			super();
			this.isFirst = isFirst;
			this.offset = offset;
		}

		@Override
		public void dataBack(String response, List<?> list) {
			// Every response, empty or not, ends the pull-to-refresh state with the current time.
			updateRefreshTime();
			worksLoaded  = true;
			uiHandler.sendEmptyMessage(1);
			ArrayList<Article> articleList = (ArrayList<Article>) list;
			final View footView = listView.findViewWithTag("footview");
			footView.setVisibility(View.VISIBLE);
			final TextView loadTipInfo = (TextView) footView
					.findViewById(R.id.load_tip_info);
			// A null or empty page marks the load as failed. On page 1, when the profile reports
			// zero works, paging is disabled and the no-article image is shown; otherwise the
			// footer offers a tap to retry.
			if (list == null || list.size() == 0) {
				loadFailed = true;
				Logger.i("test", "PeopleCenterActivity 加载失败==作品数量: " + articles.size());
				if (pageIndex == 1 && peopleCenter.getWorks() == 0) {
					// The people has published no article
					footView.findViewById(R.id.secondBar).setVisibility(
							View.GONE);
					loadTipInfo.setVisibility(View.GONE);
					footView.findViewById(R.id.no_article_img).setVisibility(
							View.VISIBLE);
					listView.setOnScrollListener(null);
					footView.setBackgroundDrawable(null);
				} else {
					footView.findViewById(R.id.secondBar).setVisibility(
							View.GONE);
					loadTipInfo.setText("网络异常,点击重试!");
					loadTipInfo.setClickable(true);
					loadTipInfo.setOnClickListener(new WorksRetryClickListener(this, loadTipInfo, footView));
				}
				return;
			} 
			
			loadFailed = false;
			// Page 1 replaces the list and resets totalCount, while later pages append to it.
			if(pageIndex  == 1) {
				articles.clear();
				articles.addAll(articleList);
				totalCount = articles.get(0).getCount();
			} else {
				articles.addAll(articleList);
			}
			Logger.i("test", "PeopleCenterActivity 加载成功==数量: " + articles.size());
			
			peopleCenter.setArticleList(articles);
			// For example, with totalCount 60, 25 articles per page gives 50 after page 2, so
			// hasMore is true; page 3 brings the count to 60, so hasMore becomes false.
			if(totalCount == articles.size()) {
				hasMore = false;
			} else {
				hasMore = true;
			}
			// The adapter is refreshed with the featured subset recomputed from all loaded
			// articles.
			if (isFirst && articleAdapter != null) {
				articleAdapter.resetData(getFeaturedArticles(), peopleCenter);
				articleAdapter.notifyDataSetChanged();
			}
			sendBroadcast(new Intent("com.lormeza.refresh"));
		}
	}

	/**
	 * This method is called when no data.
	 * 
	 * @param showPublish whether to show the no-published-article image.
	 */
	@Override
	public void refreshNone(boolean showPublish) {
		// Removing the scroll listener stops footer-triggered paging. refreshHas installs a new
		// listener.
		listView.setOnScrollListener(null);
		final View footView = listView.findViewWithTag("footview");
		footView.setVisibility(View.VISIBLE);
		TextView loadTipInfo = (TextView) footView
				.findViewById(R.id.load_tip_info);
		footView.findViewById(R.id.secondBar).setVisibility(View.GONE);
		loadTipInfo.setVisibility(View.GONE);
		footView.findViewById(R.id.no_article_img).setVisibility(View.VISIBLE);
		if (showPublish) {
			footView.findViewById(R.id.no_article_img).setBackgroundResource(
					R.drawable.no_pubarticle_img);
		} else {
			footView.findViewById(R.id.no_article_img).setBackgroundResource(
					R.drawable.no_article_img);
		}
		footView.setBackgroundDrawable(null);
	}

	/**
	 * This method is called when list has data.
	 */
	@Override
	public void refreshHas() {

		// Paging resumes through a fresh scroll listener, and the no-article image is hidden.
		listView.setOnScrollListener(new WorksScrollListener());
		final View footView = listView.findViewWithTag("footview");
		footView.findViewById(R.id.no_article_img).setVisibility(View.GONE);
	}

	/**
	 * Set pullDownView's refreshing time.
	 */
	private void updateRefreshTime() {
		pullToRefresh.endUpdate(AppUtils.getUpdateTime());
	}

	/**
	 * The method will be called when client want to refresh the pull down view.
	 */
	@Override
	public void onUpdate() {
		// Clearing worksLoaded makes uiHandler wait for the reloaded works before hiding the
		// loading layout that loadUserInfo shows.
		worksLoaded = false;
		loadData(false, false, true); // isFirst, addMore, loadNew
	}

	@Override
	public void onStart() {
		super.onStart();
		// Google Analytics.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Google Analytics.
		EasyTracker.getInstance().activityStop(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		updateRefreshTime();
		// User info is reloaded on every resume while a user is logged in.
		if (ApplicationContext.user != null) {
            // user login
			loadUserInfo();
		}
		MobclickAgent.onResume(MyCenterActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(MyCenterActivity.this);
	}

	class BadgesCallback implements DataCallback {
		@Override
		public void dataBack(String response, List<?> list) {
			// As with detail, the flag is set even for an empty response.
			badgesLoaded  = true;
			uiHandler.sendEmptyMessage(1);
			if (list == null || list.size() == 0) {
                return;
			}
			// The badges field is replaced with the loaded list and handed to the adapter.
			badges  = (ArrayList<String>)list;
			articleAdapter.resetBadges(badges);
			articleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * These flags are set by the detail, badges and works callbacks. Only onUpdate clears one of
	 * them, worksLoaded.
	 */
	boolean detailLoaded = false;
	boolean badgesLoaded = false;
	boolean worksLoaded = false; 
	// Hides the loading layout once detail, badges and works have all loaded.
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message content is ignored; each message only rechecks that all three loads have
			// reported.
			if(detailLoaded && badgesLoaded && worksLoaded) {
				loadLayout.setVisibility(View.GONE);
			}
		}
	};
}
