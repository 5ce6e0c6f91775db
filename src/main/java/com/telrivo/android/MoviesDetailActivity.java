/*
 * Shows an article's comment thread in a pull-to-refresh list, handles replies with an optional
 * cropped photo, and closes on a rightward swipe. loadComments chooses a server page and sends a
 * request through DataLoader. CommentLoadCallback.dataBack adds each returned page to rawComments,
 * rebuilds comments from all of them, and appends the next group of ten to visibleComments, the
 * list given to the adapter. When the list is scrolled to its end, the scroll listener first
 * reveals further groups already in memory and only then asks for the next page. The loading flag
 * allows one request at a time, and dataBack clears it.
 */
package com.telrivo.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.adapter.CommentAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.CommentItem;
import com.sky.manhua.entity.CommentPage;
import com.sky.manhua.entity.JokeDetail;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.MovieDownloadState;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.CommentInputHelper;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.view.PullToRefresh;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing UpdateListener means a pull gesture on the PullToRefresh view calls onUpdate, which
 * reloads page 1.
 */
public class MoviesDetailActivity extends FragmentActivity implements OnClickListener,
		PullToRefresh.UpdateListener {
	private Article article;
	String tag = "MoviesDetailActivity";
	private PullToRefresh pr;
	/**
	 * Used here only in onActivityResult, to pass results on to any registered single-sign-on
	 * handler.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService(
			"telrivo", RequestType.SOCIAL);

	/**
	 * Stays -1 until onCreate reads the article id; a non-positive id finishes the activity
	 * without loading anything.
	 */
	int articleId = -1;
	/**
	 * 1-based server page number. Initial loads and reloads set it to 1, load-more raises it, and
	 * dataBack treats page 1 as "replace everything" and any other page as "append".
	 */
	private int page = 1;
	private DataLoader commentLoader;

	Dialog loadingDialog;
	TextView dialogMsg;
	/**
	 * Set before a request is sent and cleared at the top of dataBack; while it is true,
	 * loadComments returns at once, so repeated scroll events cannot stack requests.
	 */
	private boolean loading;
	/**
	 * When true and no reload is asked for, loadComments requests the current page again instead
	 * of moving on.
	 */
	private boolean loadFailed = false;
	private TextView noDataView;
	CommentAdapter commentAdapter;
	boolean firstLoad = true;

	ListView listView;
	/**
	 * Rows handed to the adapter; it grows one group of pageSize items at a time, taken from
	 * comments.
	 */
	private ArrayList<CommentItem> visibleComments;
	ArrayList<CommentItem> comments;
	/**
	 * Every CommentPage received since the last page-1 load. comments is rebuilt from this whole
	 * list after each successful response.
	 */
	ArrayList<CommentPage> rawComments;

	/**
	 * Number of groups of ten already revealed, counted from 1; -1 means none since the last
	 * page-1 load.
	 */
	private int currentGroup = -1;
	/**
	 * Ceiling of comments.size() / pageSize; for example, 23 comments give 2 full groups plus 1
	 * partial group, so 3.
	 */
	private int totalGroups;
	private int pageSize = 10;
	/**
	 * Adapter position of the last row on screen, updated on every scroll callback.
	 */
	private int lastVisibleItem;
	/**
	 * Registered with MovieDownloadState only between onResume and onPause. Message what 0
	 * lightens the window and any other value darkens it; the adapter is then redrawn so its rows
	 * follow.
	 */
	private final Handler stateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				AppUtils.setLight(getWindow());
			} else {
				AppUtils.dark(getWindow());
			}
			commentAdapter.notifyDataSetChanged();
		}

	};
	private TextView titleView;
	private CommentInputHelper.CommentInputListener inputListener = new CommentInputHelper.CommentInputListener() {

		@Override
		public void sendSuccess(final String resultInfo) {
			Logger.i(tag, "sendSuccess = " + resultInfo);
			updateHandler.post(new Runnable() {

				@Override
				public void run() {
					noDataView.setVisibility(View.GONE);
					Toast.makeText(MoviesDetailActivity.this, "评论发表成功", Toast.LENGTH_SHORT).show();
					loadComments(false, false, true);
				}
			});
			sendBroadcast(new Intent("com.lormeza.refresh"));
		}

		@Override
		public void sendFailed(int errCode) {
			// Code 0 is a generic failure. 401 also clears the global user, so later URLs from
			// buildCommentUrl use the anonymous form.
			if (errCode == 0) {
				Toast.makeText(MoviesDetailActivity.this, "发表失败，请重试!", Toast.LENGTH_SHORT).show();
			} else if (errCode == 401) {
				Toast.makeText(MoviesDetailActivity.this, "授权过期,请重新登录！", Toast.LENGTH_SHORT).show();
				ApplicationContext.user = null;
			} else {
				Toast.makeText(MoviesDetailActivity.this, "评论中含有非法字符或发表失败，请重试!", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	CommentInputHelper inputView;
	private LinearLayout loadLayout;

	/**
	 * Sent as the order query parameter on every request; refreshListType changes it.
	 */
	private String order = "desc";
	/**
	 * Page 1 sets totalCount from its first element. loadedCount adds that element's getArrayCnt
	 * for each page, and hasMore turns false once loadedCount reaches totalCount.
	 */
	boolean hasMore = true;
	int totalCount = 0;
	int loadedCount = 0;
	/**
	 * Touch-down position, read in dispatchTouchEvent to detect the closing swipe.
	 */
	private float downX;
	private float downY;
	/**
	 * 60dp converted to pixels, used as the top offset for the first selection in onCreate.
	 */
	int topOffset;
	/**
	 * Used to post work onto the main thread; a message sent to it ends the pull-to-refresh
	 * animation.
	 */
	final Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			pr.endUpdate(AppUtils.getUpdateTime());
		}

	};

	@Override
	protected void onDestroy() {
		// Other components can listen for this broadcast to learn that this screen has closed.
		Intent intent = new Intent("PopuLarMoveActivity.finish");
		sendBroadcast(intent);
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.movie_detail_activity);
		topOffset = AppUtils.dip2px(this, 60.0F);
		// The article extra is required, because its id is read on the next lines without a null
		// check.
		article = (Article) getIntent().getParcelableExtra("popular.comment.key");
		// In this mode the footer shows a "no comments" message instead of loading more, and a
		// failed first page shows no retry footer.
		emptyCommentMode = getIntent().getBooleanExtra("emtComm",
				false);
		articleId = article.getId();
		commentLoader = new DataLoader();
		AppUtils.setLight(getWindow());
		loadingDialog = AppUtils.getDialog(this, R.string.loadtip);
		dialogMsg = (TextView) loadingDialog.findViewById(R.id.dialog_msg);
		initViews();
		comments = new ArrayList<CommentItem>();
		visibleComments = new ArrayList<CommentItem>();
		rawComments = new ArrayList<CommentPage>();
		currentGroup = -1;
		// Must be created before the adapter, which receives its emoticon list.
		inputView = new CommentInputHelper(articleId, this, inputListener);
		JokeDetail joke = new JokeDetail();
		joke.setArticle(article);

		// Tapping this image opens the system picker (request code 1). onActivityResult then
		// starts a crop (request code 3), and the crop result is attached to the reply.
		ImageView customImageView = (ImageView) findViewById(R.id.custom_img);
		customImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, 1);
			}
		});

		commentAdapter = new CommentAdapter(this, this, listView, visibleComments,
				article, inputView.getBiaoqingList(), customImageView);
		listView.setAdapter(commentAdapter);
		// firstLoad is true when the activity is constructed, so this selection runs once, on the
		// first onCreate.
		if (firstLoad) {
			firstLoad = false;
			listView.setSelectionFromTop(1, topOffset);
		}
		if (articleId > 0) {
			loadComments(true, false, false);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Download-state changes reach stateHandler only while this activity is in the foreground.
		MovieDownloadState.setStateHandler(stateHandler);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MovieDownloadState.setStateHandler(null);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first hides the custom image when it is showing, and only otherwise goes
			// through normal back handling.
			if (findViewById(R.id.custom_img).getVisibility() == View.VISIBLE) {
				findViewById(R.id.custom_img).setVisibility(View.GONE);
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private boolean emptyCommentMode;

	private void initViews() {
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("正在加载评论...");
		pr = (PullToRefresh) findViewById(R.id.pullDownView);
		pr.setUpdateHandle(this);
		pr.setUpdateDate("第一次的时间");

		listView = (ListView) findViewById(R.id.movies_list);
		listView.setOnScrollListener(new CommentScrollListener());
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.movies_title)).setText(article
				.getContent() + "");
	}

	/**
	 * Sets up the reply target by index, puts the cursor at the end of any text already typed, and
	 * opens the soft keyboard.
	 */
	public void requestInputForcus(int commentType, String nickName, int index) {
		Logger.i(tag, " requestInputForcus()");
		inputView.replyOther(index);
		inputView.input.requestFocus();
		inputView.input.setSelection(inputView.input.getText().length());
		CommentInputHelper.showSoftInputFromWindow(this, inputView.input);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.no_data:
			// loadFailed is forced to true so that loadComments(false, false, false) takes the
			// retry branch and requests the current page again.
			loadLayout.setVisibility(View.VISIBLE);
			loadFailed = true;
			noDataView.setVisibility(View.GONE);
			loadComments(false, false, false);
			break;
		}
	}

	/**
	 * Built per request with refresh=true by every caller here, so a successful response always
	 * redraws the adapter.
	 */
	class CommentLoadCallback implements DataLoader.DataCallback {
		boolean refresh = false;
		int offset;

		public CommentLoadCallback(boolean refresh, int offset) {
			super();
			this.refresh = refresh;
			this.offset = offset;
		}

		@Override
		public void dataBack(String errorMsg, List<?> data) {
			// Cleared first so that a retry tapped in the footer can start a new request.
			loading = false;
			loadLayout.setVisibility(View.GONE);
			finishRefresh();
			ArrayList<CommentPage> comment = (ArrayList<CommentPage>) data;
			// A null or empty response counts as a failure, and existing comments are left as they
			// are.
			if (data == null || data.size() == 0) {
				loadFailed = true;
				Logger.i(tag, "加载失败==评论数量: " + comments.size());
				// The retry footer appears unless this is page 1 in empty-comment mode, where
				// nothing has been shown to retry.
				if (page != 1 || !emptyCommentMode) {
					View view = listView.findViewWithTag("footview");
					if (view != null) {
						view.setVisibility(View.VISIBLE);
						final TextView info = (TextView) view
								.findViewById(R.id.load_tip_info);
						final View secondBar = view.findViewById(R.id.secondBar);
						secondBar.setVisibility(View.GONE);
						info.setText("网络异常,点击重试!");
						info.setClickable(true);
						info.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								secondBar.setVisibility(View.VISIBLE);
								info.setText("正在加载...");
								// Because loadFailed is true and reload is false, this call takes
								// the retry branch and asks for the same page, not page + 1.
								loadComments(false, true, false);
							}
						});
					}
				}

			} else {
				loadFailed = false;

				// Page 1 replaces all cached data and resets the groups, so the first group is
				// revealed again from index 0.
				if (page == 1) {
					comments.clear();
					rawComments.clear();
					rawComments.addAll(comment);
					comments.addAll(toCommentItems(rawComments));
					totalCount = comment.get(0).getCount();
					loadedCount = comment.get(0).getArrayCnt();
					currentGroup = -1;
					visibleComments.clear();
				} else {
					// Later pages are appended to rawComments, and comments is rebuilt from the
					// whole list so its indices stay continuous.
					rawComments.addAll(comment);
					comments.clear();
					comments.addAll(toCommentItems(rawComments));
					loadedCount = loadedCount + comment.get(0).getArrayCnt();
				}
				Logger.i(tag, "加载成功==评论数量: " + comments.size());

				totalGroups = comments.size() / pageSize;
				if (comments.size() % pageSize > 0)
					totalGroups += 1;
				Logger.i(tag, "totalGroup = " + totalGroups);

				if (totalCount <= loadedCount)
					hasMore = false;
				else
					hasMore = true;
				// Example: page 1 returns 25 comments, so totalGroups = 3 and currentGroup becomes
				// 1, and indices 0–9 are added. A later page bumps currentGroup to reveal the next
				// ten.
				if (currentGroup == -1) {
					currentGroup = 1;
					Logger.i(tag, "首次加载 currShowGroup = " + currentGroup
							+ "  的10条");

				} else {
					currentGroup += 1;
					Logger.i(tag, "联网加载更多 currShowGroup = " + currentGroup
							+ "  的10条");
				}
				// show the comments of the current group
				for (int index = (currentGroup - 1) * pageSize; index < currentGroup
						* pageSize; index++) {
					// Bounds check for a last group that is not full, e.g. indices 20–29 when only
					// 25 comments exist.
					if (index < comments.size())
						visibleComments.add(comments.get(index));

				}

				if (refresh && commentAdapter != null) {
					commentAdapter.notifyDataSetChanged();
				}
				sendBroadcast(new Intent("com.lormeza.refresh"));
			}

		}
	}

	/**
	 * Branches are checked in order: initial load, then retry after failure, then next page, then
	 * reload. The retry branch therefore wins over loadMore whenever the last response failed.
	 */
	private void loadComments(boolean addInUnshow, boolean loadMore,
			boolean reload) {
		if (loading)
			return;
		loading = true;
		if (addInUnshow) {
			page = 1;
			commentLoader.loadCommentDetail(buildCommentUrl(page),
					new CommentLoadCallback(true, 0));
		} else if (loadFailed && !reload) {
			if (page == 1) {
				commentLoader.loadCommentDetail(buildCommentUrl(page),
						new CommentLoadCallback(true, 0));
			} else {
				commentLoader.loadCommentDetail(buildCommentUrl(page),
						new CommentLoadCallback(true, comments.size() - 3));
			}
		} else if (loadMore) {
			// The page number is raised before the request; if it fails, page keeps the new value
			// and the retry branch asks for it again.
			page += 1;
			commentLoader.loadCommentDetail(buildCommentUrl(page),
					new CommentLoadCallback(true, -1));
		} else if (reload) {
			page = 1;
			commentLoader.loadCommentDetail(buildCommentUrl(page),
					new CommentLoadCallback(true, 0));
		}

	}

	/**
	 * Public entry point to switch sort order; it shows the loading layout and reloads from page 1
	 * in the new order.
	 */
	public void refreshListType(String order) {

		this.order = order;

		loadLayout.setVisibility(View.VISIBLE);
		loadComments(false, false, true);

	}

	/**
	 * Logged-in users get a URL that also carries their uid and access token; otherwise only
	 * client id, page and order are sent.
	 */
	private String buildCommentUrl(int index) {
		String host = "api.comics.example/api/v1/articles/" + articleId
				+ "/comments";
		String path;
		if (ApplicationContext.user == null)
			path = "http://" + host + "?client_id=YOUR_CLIENT_ID&page=" + index + "&order=" + order;
		else
			path = "https://" + host + "?client_id=YOUR_CLIENT_ID&user_id="
					+ ApplicationContext.user.getUid() + "&access_token="
					+ ApplicationContext.user.getToken() + "&page=" + index
					+ "&order=" + order;
		return path;

	}

	/**
	 * Builds one CommentItem per CommentPage, keeping their order; a null argument gives an empty
	 * list.
	 */
	private ArrayList<CommentItem> toCommentItems(
			ArrayList<CommentPage> commentGroup) {
		ArrayList<CommentItem> list = new ArrayList<CommentItem>();
		if (commentGroup != null) {
			for (CommentPage commentPage : commentGroup) {
				list.add(new CommentItem(commentPage));
			}
		}
		return list;
	}

	@Override
	public void onUpdate() {
		loadComments(false, false, true);
	}

	private void finishRefresh() {
		pr.endUpdate(AppUtils.getUpdateTime());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Request 1 is a picked image and request 2 a file at customFacePath; both go on to cropping.
	 * Request 3 is the crop result. Exceptions are only printed, so super and the SSO forwarding
	 * still run for every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 1 && data != null) {
				startPhotoZoom(data.getData());
			} else if (requestCode == 2 && resultCode == RESULT_OK) {

				startPhotoZoom(Uri.fromFile(new File(customFacePath())));

			} else if (requestCode == 3 && data != null) {
				handleCropResult(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * The same path is where the cropped bitmap is written and what request code 2 reads back.
	 */
	private String customFacePath() {
		return Environment.getExternalStorageDirectory() + File.separator
				+ "lormeza" + File.separator + "custom_face.png";
	}

	/**
	 * Marks the reply as custom, adds a photo marker to the front of the typed text, moves the
	 * cursor to the end, and saves the returned bitmap to disk.
	 */
	private void handleCropResult(Intent data) {
		try {
			Bundle extras = data.getExtras();
			if (extras != null) {
				inputView.isCustom = true;
				String temp = "[照片]" + inputView.input.getText().toString();
				inputView.input.setText(temp);
				Bitmap photo = (Bitmap) extras.getParcelable("data");
				inputView.input.setSelection(inputView.input.getText().length());

				saveCustomFace(photo);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void saveCustomFace(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
		byte[] photodata = baos.toByteArray();
		try {

			FileUtils.write(customFacePath(), photodata);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 裁剪
	 * 
	 */
	public void startPhotoZoom(Uri uri) {
		try {
			// Asks for a square 150×150 crop returned inline ("return-data"), which is why
			// handleCropResult reads the bitmap from the "data" extra.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class CommentScrollListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Index of the last row on screen; firstVisibleItem 5 with 6 visible rows gives 10.
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any change in scroll state hides the soft keyboard and the pager view.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			findViewById(R.id.pager).setVisibility(View.GONE);

			// Acts only when the last visible position equals the adapter count and the user is
			// not dragging, so an idle or fling state at the end triggers paging.
			if (lastVisibleItem == commentAdapter.getCount()
					&& scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				// show the next loaded group first, otherwise fetch more from the server
				if (currentGroup != -1 && currentGroup < totalGroups) {
					currentGroup += 1;
					Logger.i(tag, "加载 currShowGroup = " + currentGroup + "  的10条");
					if (currentGroup == totalGroups) {
						for (int index = (currentGroup - 1) * pageSize; index < comments
								.size(); index++) {
							visibleComments.add(comments.get(index));

						}
					} else {
						// A group before the last one is always full, so index < currentGroup *
						// pageSize stays within comments.
						for (int index = (currentGroup - 1) * pageSize; index < currentGroup
								* pageSize; index++) {
							visibleComments.add(comments.get(index));
						}
					}
					commentAdapter.notifyDataSetChanged();
				} else {
					// All cached groups are shown, so the footer decides between a "no comments"
					// message, loading another page, or hiding itself.
					View footView = listView.findViewWithTag("footview");
					if (footView != null)

					{
						footView.setVisibility(View.VISIBLE);
						TextView info = (TextView) footView
								.findViewById(R.id.load_tip_info);
						if (emptyCommentMode) {
							Logger.i(tag, "暂无评论");
							final View secondBar = footView
									.findViewById(R.id.secondBar);
							secondBar.setVisibility(View.GONE);
							info.setText("暂无评论");
							info.setClickable(false);
						} else if (hasMore) {
							Logger.i(tag, "联网加载更多评论");
							info.setClickable(false);
							footView.findViewById(R.id.secondBar).setVisibility(
									View.VISIBLE);
							info.setText("正在加载...");
							// loadMore=true raises page, unless the last response failed, in which
							// case the same page is retried.
							loadComments(false, true, false);
						} else {
							Logger.i(tag, "没有更多评论");
							footView.setVisibility(View.GONE);
						}

					}

				}

			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.i(tag, "onConfigurationChanged()");
		// Keyboard changes are only logged; nothing else reacts to them.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			Logger.i(tag, "键盘可见");
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			Logger.i(tag, "键盘隐藏");
		}
	}

	// a swipe to the right closes the page
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float upX = event.getX();
			float upY = event.getY();
			// Closes when the finger moved more than 200 px to the right and less than 50 px
			// vertically; the event is still passed on through super.
			if (upX - downX > 200 && Math.abs(upY - downY) < 50) {
				finish();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

}
