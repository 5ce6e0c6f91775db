/*
 * Shows one article as the scrolling header of its comment list, loads the comments page by page,
 * and sends text, voice, picture and GIF comments typed into the shared NewRecordHelper input.
 * onCreate resolves the article or its id from the intent, builds the NewRecordHelper with a
 * RecordSendListener, sets up the views, fetches the article if only its id was given, and loads
 * the first comment page. Each finished send comes back through sendCallback, which updates
 * commentList and newCommentsEntity, rebuilds commentTree and posts a list position to the
 * handler. Picking a picture goes through the edit screen to handleCustomFace, which puts a "[照片]"
 * placeholder at the cursor and saves the PNG. The static sendContent and cursorPosition carry the
 * unsent draft from onPause of one instance to onCreate of the next.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.systembar.AppActivityStack;
import com.telrivo.android.shortvideo.JCVideoPlayer;
import com.telrivo.callback.ActivityContextProvider;
import com.ixtedex.lormeza.LormezaImageEditActivity;
import com.sky.manhua.adapter.ArticleAdapter;
import com.sky.manhua.adapter.CommentAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.Biaoqing;
import com.sky.manhua.entity.CommentTreeElement;
import com.sky.manhua.entity.Comments;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.Meta;
import com.sky.manhua.entity.NewCommentsEntity;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.NewRecordHelper;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.util.EventStatistics;
import com.sky.manhua.log.Logger;
import com.sky.manhua.view.KeyboardListenRelativeLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailActivity extends FragmentActivity implements View.OnClickListener,
		ActivityContextProvider {

	/**
	 * Request codes that match startActivityForResult calls to onActivityResult: gallery (1006)
	 * and camera (1005) results both lead to startPhotoZoom, which opens the edit screen with
	 * 1007, and that result goes to handleCustomFace.
	 */
	public static final int REQUEST_CODE_IMAGE_CAMERA = 1005;
	public static final int REQUEST_CODE_IMAGE_PICK = 1006;
	public static final int REQUEST_CODE_IMAGE_ZOOM = 1007;

	/** 是否回滚到评论处 */
	boolean scrollToComment = false;

	protected Article article;

	/** 文章Id */
	protected int articleId = -1;

	protected int commentOffset = 0;

	/** 评论每页条数 */
	protected int pageSize = 10;

	AtomicBoolean isProcessing = new AtomicBoolean(false);

	/**
	 * Top-level comments in display order, hot ones first, because sendCallback inserts a new
	 * top-level comment at index getHotCommentsCount(). Deleting and replying change this list and
	 * then rebuild commentTree from it.
	 */
	protected ArrayList<Comments> commentList = new ArrayList<Comments>();
	/**
	 * Backing list of ArticleAdapter; onCreate puts the intent's article here unless
	 * scrollToComment is set.
	 */
	List<SuperArticle> articles = new ArrayList<SuperArticle>();

	ArticleAdapter articleAdapter;

	/** 加载的是单条文章 */
	boolean isSingleLoad = false;
	boolean isFromBrowser = false;

	boolean isEditing = false;

	/**
	 * Gets list positions as message codes: expandPosition after a reply or child deletion, or the
	 * hot-comment count after a new top-level comment.
	 */
	final Handler handler = new CommentHandler(this);

	/** 记录软键盘弹起的状态 */
	private int softInputMode = 0;

	/**
	 * Window position read by ScrollToCommentRunnable as the target height; a y of 0 makes that
	 * runnable do nothing.
	 */
	final int[] lastLocation = new int[2];

	/**
	 * Holds a ScrollToCommentRunnable; requestInputForcus posts it after 60 ms and onDestroy
	 * removes it.
	 */
	ScrollToCommentRunnable hideSoftInputRunnable = new ScrollToCommentRunnable();

	/**
	 * Holds a HideSoftInputRunnable; requestInputForcus posts it after 500 ms and onDestroy
	 * removes it.
	 */
	private Runnable scrollRunnable = new HideSoftInputRunnable(this);

	private Dialog loadingDialog;
	private TextView dialogMsg;

	private int pendingCount;

	/**
	 * Broadcast actions the receiver registered in onCreate listens for, along with the
	 * comment-count action.
	 */
	public static final String SEND_COMMENT_ERROR = "telrivo.send_comment_error";
	public static final String SEND_GIF_COMMENT = "telrivo.send_gif_comment";

	private NewRecordHelper.RecordCallback recordListener;
	public NewRecordHelper mRecordHelper;

	/**
	 * 获取此界面的录音对象
	 * 
	 * @return 录音对象
	 */
	public NewRecordHelper getmRecordHelper() {
		return mRecordHelper;
	}

	protected RelativeLayout smailLayout;

	/**
	 * 获取此界面的表情面板对象
	 * @return 表情面板对象
	 */
	public RelativeLayout getSmailLayout() {
		return smailLayout;
	}

	/**
	 * Hot and new comment lists with their counts; the hot count is the index where sendCallback
	 * inserts a new top-level comment into commentList, and deleteCommnet keeps the counts in step
	 * with the lists.
	 */
	NewCommentsEntity newCommentsEntity = new NewCommentsEntity();

	// classifyInput(String content)
	// content 发送的内容
	// 返回值 0 是默认 1是表情 2是文字 3是文字+表情
	private int classifyInput(String content) {
		// Example: "hi [face12]" loses its space to become "hi[face12]", the face token is
		// stripped leaving "hi", so both flags are set and the result is 3. Null and empty input
		// both return 0.
		int result = 0;
		if (content != null) {
			String sourceStr = content;
			boolean hasBiaoqing = false;
			boolean hasText = false;
			// Spaces are dropped first, so a message of faces and spaces only counts as faces, not
			// text.
			sourceStr = StringUtils.remove(sourceStr, " ");
			try {
				String[] biaoqingStrs = StringUtils.substringsBetween(sourceStr, "[face", "]");
				if (biaoqingStrs != null && biaoqingStrs.length > 0) {
					for (int i = 0; i < biaoqingStrs.length; i++) {
						String src = "[face" + biaoqingStrs[i] + "]";
						sourceStr = StringUtils.remove(sourceStr, src);
						// Only digits between "[face" and "]" count as a face; "[faceab]" is
						// counted as text.
						if (src.matches("^\\[face\\d+\\]$")) {
							hasBiaoqing = true;
						} else {
							hasText = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Text left after every face token is stripped also counts as text.
			if (!hasText) {
				if (sourceStr.length() > 0)
				hasText = true;
			}
			if (hasBiaoqing && hasText) {
				result = 3;
			} else if (hasText && !hasBiaoqing) {
				result = 2;
			} else if (!hasText && hasBiaoqing) {
				result = 1;
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics session matches the
		// visible time.
		MobclickAgent.onResume(this);
	}

	/** 保存评论列表的滚动事件 */
	AbsListView.OnScrollListener scrollListener;
	public void setScrollLis(AbsListView.OnScrollListener listener){
		this.scrollListener = listener;
	}

	protected AbsListView.OnScrollListener commentScrollListener = new CommentScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme has to be set before setContentView inflates the layout, or the views would
		// not pick it up.
		if (AppUtils.isNightMode()) {
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.DayTheme);
		}
		AppUtils.setSystemBarAppColor(this);

		setContentView(R.layout.activity_article_detail);
		classesType = getIntent().getStringExtra("classesType");

		scrollToComment = getIntent().getBooleanExtra("scrollToComment", false);
		scrollX = getIntent().getIntExtra("x", 0);
		scrollY = getIntent().getIntExtra("y", 0);

		// With an Article in the intent its id is used at once; without one only the "articleId"
		// extra (default 0) is known, and isSingleLoad makes onCreate fetch the article.
		if (this.article == null) {
			this.article = getIntent().getParcelableExtra("article");
			if (this.article != null) {
				if (!scrollToComment) {
					articles.clear();
					articles.add(this.article);
				}
				articleId = this.article.getId();
			} else {// 获取文章ID
				isSingleLoad = true;
				articleId = getIntent().getIntExtra("articleId", 0);
			}
		} else {
			articleId = this.article.getId();
		}
		// NewRecordHelper gets articleId, so it is built only after the id is resolved above.
		recordListener = new RecordSendListener();
		softInputMode = getIntent().getIntExtra("softInputShowHide", 0);
		mRecordHelper = new NewRecordHelper(articleId, this, recordListener, softInputMode);
		mRecordHelper.setSendCommentActionListener(new SendActionListener(this));

		// Restores the draft that a previous instance saved in onPause into the static fields.
		if (getIntent().getBooleanExtra("sendContent", false)) {
			NewRecordHelper.input.setText(sendContent);
			NewRecordHelper.input.setSelection(cursorPosition);
		}
		initViews();

		if (isSingleLoad) {
			loadSingleArticle();
		}

		// true starts again from page 1.
		loadComments(true);

		IntentFilter iFilter = new IntentFilter("CommonArticleAdapter.change.comment_count");
		iFilter.addAction(SEND_COMMENT_ERROR);
		iFilter.addAction(SEND_GIF_COMMENT);
		// Unregistered in onDestroy; the register and unregister calls must stay paired.
		registerReceiver(commentReceiver, iFilter);

		// Removed again in onDestroy.
		AppActivityStack.getInstance().putActivity(this);
	}

	private void loadSingleArticle() {
		// ArticleLoadCallback receives the response for the id taken from the intent.
		HttpUtils.doGet(MUrl.getSingleArticleUrl(this.articleId), new ArticleLoadCallback(this));
	}

	protected void onPrepare() {
	}

	View loadLayout;

	protected void initViews() {


		loadLayout = findViewById(R.id.load_layout);
		// The loading overlay shows when the article is not yet on screen (id only) or when the
		// screen opens scrolled to the comments.
		if (scrollToComment || isSingleLoad) {
			loadLayout.setVisibility(View.VISIBLE);
		} else {
			loadLayout.setVisibility(View.GONE);
		}

		commentInput = (EditText) findViewById(R.id.msg_input);
		// The bottom field takes no focus itself; InputTouchListener handles touches on it.
		commentInput.setFocusable(false);
		commentInput.setOnTouchListener(new InputTouchListener(this));

		TextView backBtn = (TextView) findViewById(R.id.my_back_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setTypeface(ApplicationContext.mIconfont);
		backBtn.setOnClickListener(this);

		((TextView) findViewById(R.id.my_title_tv)).setText("详情");

		commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		commentBgOne = (RelativeLayout) findViewById(R.id.comment_bg_one);
		commentBgTwo = (RelativeLayout) findViewById(R.id.comment_bg_two);
		commentBottom = findViewById(R.id.comment_bottom);

		loadingDialog = AppUtils.getWhiteBgDialog(this, R.string.loadtip);
		dialogMsg = (TextView) loadingDialog.findViewById(R.id.dialog_msg);
		smailLayout = (RelativeLayout) findViewById(R.id.smail_layout);

		commentListView = (ListView) findViewById(R.id.comment_lv);
		commentListView.setOnScrollListener(commentScrollListener);

		commentListView.setOnTouchListener(new ListTouchListener(this));

		// The article is drawn by a RecyclerView added as the ListView header, so article and
		// comments scroll as one list; the header is added before setAdapter.
		RecyclerView listView = new RecyclerView(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		listView.setLayoutManager(layoutManager);
		articleAdapter = new ArticleAdapter(listView, articles, this,
				mRecordHelper);

		listView.setAdapter(articleAdapter);

		commentListView.addHeaderView(listView);
		// Starts with an empty tree; comment loads fill it later.
		commentAdapter = new CommentAdapter(this, this,
				commentListView, new ArrayList<CommentTreeElement>(), article,
				NewRecordHelper.getBiaoqingList());
		commentListView.setAdapter(commentAdapter);
		keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.comment_bg);
		// Top padding of the status bar height keeps the content below the status bar.
		keyboardLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		keyboardLayout.setOnClickListener(this);
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener(
				this));
	}

	public void requestInputForcus(int position, int height, String name,
			final int commendId) {
		if (commentAdapter != null) {
			int hotCount = commentAdapter.getReplyOtherState();
			if (hotCount != -1) {
				handler.removeCallbacks(hideSoftInputRunnable);
				handler.postDelayed(hideSoftInputRunnable, 60);
			}
		}

		handler.postDelayed(scrollRunnable, 500);

		commentListView.focusSearch(View.FOCUS_DOWN);
		if (mRecordHelper != null) {
			NewRecordHelper.input.setFocusable(true);
			NewRecordHelper.input.setFocusableInTouchMode(true);
			NewRecordHelper.input.requestFocus();
			mRecordHelper.replyOther(commendId);
			NewRecordHelper.showSoftInputFromWindow(this, NewRecordHelper.input);
			if (NewRecordHelper.input != null) {
				NewRecordHelper.input.setHint("@" + name);
				NewRecordHelper.input.setFocusable(true);
				NewRecordHelper.input.setFocusableInTouchMode(true);
				NewRecordHelper.input.requestFocus();
				NewRecordHelper.input
						.setSelection(
								NewRecordHelper.input.getText().length());
			}
		}

	}

	/**
	 * 加载评论（新）
	 * @param isHot 传入true从第一页重新加载，false加载下一页
	 */
	protected void loadComments(boolean isHot) {
		// Paging example: loadComments(true) sets pageIndex to 1, each later loadComments(false)
		// moves it to 2, 3 and so on. isLoading is set here and must be cleared when the load
		// ends, or every later call is ignored.
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast("你的网络正在开小差儿");
		} else {
			if (!isLoading) {
				if (isHot) {
					pageIndex = 1;
				} else {
					pageIndex++;
				}
				isLoading = true;

				loadTask = new UserApi().loadNewComments(
						buildCommentUrl(), new CommentLoadCallback(
								this));
			}
		}
	}

	/**加载的评论列表 */
	protected ArrayList<CommentTreeElement> commentTree;
	/**评论列表的元数据 */
	protected Meta meta;

	/**当前加载评论列表的页码 */
	protected int pageIndex;
	/**
	 * Empty by default and passed as is into the comment URL.
	 */
	protected String sortOrder = "";
	protected int commentTotal;

	protected boolean isRefreshing = false;

	/** 当前是否正在加载评论 */
	protected boolean isLoading;


	/** 列表评论的加载任务 */
	protected AsyncTask<?,?,?> loadTask;

	/**
	 * Built from articleId, sortOrder, pageIndex and pageSize at call time, so those fields must
	 * be set before loadComments runs.
	 */
	protected String buildCommentUrl(){
		return MUrl.getCommentDetailUrl(articleId, sortOrder, pageIndex, pageSize);
	}

	/**
	 * Wraps each top-level comment in one element with no expansion; null input gives an empty
	 * list.
	 */
	protected ArrayList<CommentTreeElement> buildCommentTree(ArrayList<Comments> commentList){
		ArrayList<CommentTreeElement> commentTree = new ArrayList<CommentTreeElement>();
		if(commentList!=null){
			for(Comments comment : commentList){
				commentTree.add(new CommentTreeElement(comment));
			}
		}
		return commentTree;
	}

	public void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager)(this.getSystemService(Context.INPUT_METHOD_SERVICE));

		// Hides the keyboard only while the input method is active, using the shared input's
		// window token.
		if(imm.isActive()) {
			imm.hideSoftInputFromWindow(NewRecordHelper.input.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_back_btn:
				finish();
				break;
		// keyboardLayout is the comment_bg view, so a tap on the background closes the keyboard.
		case R.id.comment_bg:
			hideSoftInputFromWindow();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any exception in these branches is printed and the result still goes to super and
			// the share SDK, apart from the camera branch returning early.
			if (requestCode == REQUEST_CODE_IMAGE_PICK) {
				if (data != null) {
					startPhotoZoom(data.getData(), requestCode);
				}
			} else if (requestCode == REQUEST_CODE_IMAGE_CAMERA) {
				// The camera result needs RESULT_OK and this file existing. saveCustomFace later
				// overwrites the same file.
				File f = new File(getCustomFacePath());
				if (resultCode == RESULT_OK && f.exists()) {
					startPhotoZoom(Uri.fromFile(f), requestCode);
				} else {
					return;
				}
			} else if (requestCode == REQUEST_CODE_IMAGE_ZOOM) {
				if (data != null) {
					handleCustomFace(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only gallery picks have their EXIF rotation read. The extension is taken from the last three
	 * characters, so "photo.jpeg" gives "peg". When the URI path has no image extension, the
	 * MediaStore file path is checked instead, and in that branch no "degress" extra is added. Any
	 * exception, such as a path shorter than three characters, ends in the "无法读取该图片" toast.
	 */
	public void startPhotoZoom(Uri uri, int code) {
		try {
			Intent intent = new Intent(this, LormezaImageEditActivity.class);
			intent.setData(uri);
			intent.putExtra("type", 2);
			int degree = 0;
			if (code == REQUEST_CODE_IMAGE_PICK) {
				try {
					String path = getImagePath(uri);
					degree = readPictureDegree(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String name = uri.getPath().substring(uri.getPath().length() - 3, uri.getPath().length());
			boolean isImage = false;
			if (name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("png") || name.equalsIgnoreCase("bmp")
					|| name.equalsIgnoreCase("peg")) {
				isImage = true;
				intent.putExtra("degress", degree);
				startActivityForResult(intent, REQUEST_CODE_IMAGE_ZOOM);
			} else {
				String path = getImagePath(uri);
				name = path.substring(path.length() - 3, path.length());
				if (name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("png") || name.equalsIgnoreCase("bmp")
						|| name.equalsIgnoreCase("peg")) {
					isImage = true;
					startActivityForResult(intent, REQUEST_CODE_IMAGE_ZOOM);
				}
			}
			if (!isImage) {
				AppUtils.showToast("请选择正确格式的图片.");
			}
		} catch (Exception e) {
			AppUtils.showToast("无法读取该图片.");
		}
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees; every other value, or a file that
	 * cannot be read, gives 0.
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Reads the DATA column of the first row of an Activity-managed cursor; getColumnIndexOrThrow
	 * throws when the column is missing, and callers catch that.
	 */
	private String getImagePath(Uri uri) {
		Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(index);
	}

	/**
	 * One fixed file on external storage, shared by the camera result check and saveCustomFace.
	 */
	private String getCustomFacePath() {
		return Environment.getExternalStorageDirectory() + File.separator + "lormeza" + File.separator + "custom_face.png";
	}

	/**
	 * The edit screen returns the picture path in the "path" extra; an empty path or a decode
	 * exception leaves the input untouched.
	 */
	private void handleCustomFace(Intent data) {
		String path;
		try {
			path = data.getStringExtra("path");
			if (TextUtils.isEmpty(path))
				return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			return;
		}
		try {
			// Marks the pending comment as a custom picture; sendCallback clears it after a
			// successful send.
			NewRecordHelper.isCustom = true;
			String content;
			// 输入框中只保留一个"[照片]"占位，并放到光标处
			if (!("" + NewRecordHelper.input.getText().toString()).contains("[照片]")) {
				int selectionStart = NewRecordHelper.input.getSelectionStart();
				NewRecordHelper.input.getText().insert(selectionStart, "[照片]");
				content = NewRecordHelper.input.getText().toString();
			} else {
				// Example: "ab[照片]cd" with the cursor at the end (8): the placeholder at 2 is cut,
				// leaving "abcd" with the cursor at 4, then it is inserted there giving
				// "abcd[照片]".
				int photoIndex = ("" + NewRecordHelper.input.getText().toString()).indexOf("[照片]");
				if (photoIndex == NewRecordHelper.input.getSelectionStart()) {
					content = NewRecordHelper.input.getText().toString();
				} else {
					int oldIndex = NewRecordHelper.input.getText().toString().indexOf("[照片]");
					NewRecordHelper.input.getText().replace(oldIndex, oldIndex + 4, "");
					int selectionStart = NewRecordHelper.input.getSelectionStart();
					NewRecordHelper.input.getText().insert(selectionStart, "[照片]");
					content = NewRecordHelper.input.getText().toString();
				}
			}

			NewRecordHelper.input.setText(content);
			String contents = content.substring(0, content.indexOf("[照片]"));
			// Places the cursor just after the placeholder, whose length is 4 characters.
			NewRecordHelper.input.setSelection(contents.length() + 4);

			saveCustomFace(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveCustomFace(Bitmap face) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect; the file at getCustomFacePath is
		// overwritten.
		face.compress(Bitmap.CompressFormat.PNG, 60, baos);
		byte[] bytes = baos.toByteArray();
		try {
			FileUtils.write(getCustomFacePath(), bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 滚动评论列表，使最后点击的按钮对齐到记录的位置
	 *
	 */
	private class ScrollToCommentRunnable implements Runnable {

		/**
		 * Keeps scrolling until the last tapped button sits in a band 13 dp high ending at
		 * lastLocation y plus 13 dp. Example: lastLocation y 400 and 13 dp = 39 px gives a line at
		 * 439; a button at 600 scrolls by 161 and checks again after 10 ms, stopping once y is
		 * between 400 and 439.
		 */
		@Override
		public void run() {
			if (lastLocation[1] != 0) {
				final int[] location = new int[2];
				commentAdapter.lastBtn.getLocationInWindow(location);
				Logger.i("DEBUG_ZQN", "最后的位置" + location[0] + "," + location[1]);
				int shotline = lastLocation[1] + AppUtils.dip2px(ArticleDetailActivity.this, 13);
				if (location[1] > shotline || location[1] < shotline - AppUtils.dip2px(ArticleDetailActivity.this, 13)) {
					commentListView.smoothScrollBy(location[1] - shotline, 0);
					handler.postDelayed(this, 10);
				}
			}
		}
	}

	/**
	 * A top-level comment may be in both the hot and the new list, so both are searched and their
	 * counts reduced; it is removed from commentList once. Each loop removes during iteration and
	 * breaks at once, which is what keeps the foreach valid.
	 */
	public void deleteCommnet(CommentTreeElement c) {
		boolean isDeleteFromHot = false;
		boolean isDeleteFromNew = false;
		if(c.getParent()==null){
			// 删除的是一级评论
			for (Comments comment : newCommentsEntity.getHotCommentsList()) {
				if (comment.getId() == c.getSelf().getId()) {
					newCommentsEntity.getHotCommentsList().remove(comment);
					newCommentsEntity.setHotCommentsCount(newCommentsEntity.getHotCommentsCount() -1);
					commentAdapter.resetNewCommentsEntity(newCommentsEntity);
					isDeleteFromHot = true;
					break;
				}
			}
			for (Comments comment : newCommentsEntity.getNewCommentsList()) {
				if (comment.getId() == c.getSelf().getId()) {
					newCommentsEntity.getNewCommentsList().remove(comment);
					newCommentsEntity.setNewCommentsCount(newCommentsEntity.getNewCommentsCount() -1);
					commentAdapter.resetNewCommentsEntity(newCommentsEntity);
					isDeleteFromNew = true;
					break;
				}
			}
			if(isDeleteFromHot){
				for (Comments comment : commentList) {
					if (comment.getId() == c.getSelf().getId()) {
						commentList.remove(comment);
						commentTree = buildCommentTree(
								commentList);
						commentAdapter.reSetList(commentTree);
						break;
					}
				}
			}
			if(isDeleteFromNew){
				for (Comments comment : commentList) {
					if (comment.getId() == c.getSelf().getId()) {
						commentList.remove(comment);
						commentTree = buildCommentTree(
								commentList);
						commentAdapter.reSetList(commentTree);
						break;
					}
				}
			}
			commentAdapter.notifyDataSetChangedBySelf();
		}else{
			// 删除的是子评论
			for (Comments comment : commentList) {
				// Stops at the first top-level comment whose subtree had the child removed.
				if(removeChildComment(comment, c)){
					break;
				}
			}
		}
	}

	/**
	 * When comment is the parent of c, the child is removed by index, the tree is rebuilt expanded
	 * down to that parent, and the handler gets expandPosition. Otherwise the search goes into the
	 * children; true tells callers to stop.
	 */
	private boolean removeChildComment(Comments comment, CommentTreeElement c) {
		boolean result = false;
		if(comment.getId() == c.getParent().getSelf().getId()){
			for(int i=0; i<comment.getChildren().size(); i++){
				if(c.getSelf().getId() == comment.getChildren().get(i).getId()){
					comment.getChildren().remove(i);
					commentTree = rebuildTree(
							commentList, comment, c.getParent().getSelf().getId());
					handler.sendEmptyMessage(expandPosition);
					return true;
				}
			}
		}else{
			if(comment.getChildren()!=null){
				for (Comments comment2 : comment.getChildren()) {
					if(removeChildComment(comment2, c)){
						result = true;
						break;
					}

				}

			}
		}

		return result;
	}

	/**
	 * Position of the deepest node expanded by the last rebuild, sent to the handler as the place
	 * to show.
	 */
	private int expandPosition = 0;

	/**
	 * 重新构建评论树，并展开到指定评论
	 * @param commentList 评论列表
	 * @param childReplied 相关的评论
	 * @param parentId 需要展开到的评论ID
	 * @return 新的评论树
	 */
	private ArrayList<CommentTreeElement> rebuildTree(
			ArrayList<Comments> commentList, Comments childReplied, int parentId) {
		ArrayList<CommentTreeElement> data = new ArrayList<CommentTreeElement>();
		if(commentList!=null){
			for(Comments comment : commentList){
				data.add(new CommentTreeElement(comment));
			}
		}
		for(int j=1; j<data.size(); j++){
			data.get(j).setPosition(j);
		}
        expandedIds = new ArrayList<Integer>();
        for (int j =0; j<data.size(); j++) {
           CommentTreeElement ele = data.get(j);
           if(markExpandPath(ele, parentId)){
        	   expandedIds.add(ele.getSelf().getId());
        	   expandNode(data);
               break;
           }

         }
		return data;
	}


    /**暂时保存展开的评论元素ID */
    private ArrayList<Integer> expandedIds = null;

    private void removeExpandId(int id){
        for (int i = 0; i < expandedIds.size(); i++) {
            Integer eleId = expandedIds.get(i);
            if(eleId ==id){
                expandedIds.remove(i);
                break;
            }
        }
    }

    /**
     * Child elements are inserted at the parent's position plus one, so every position must match
     * its list index; the loop after insertion keeps that true. Each call opens the first listed
     * node whose id is pending and recurses while ids remain.
     */
    private void expandNode(ArrayList<CommentTreeElement> data){
    for (int i = 0; i < data.size(); i++) {
        CommentTreeElement ele = data.get(i);
        if(expandedIds.contains(ele.getSelf().getId())){
            removeExpandId(ele.getSelf().getId());
            // The last pending id is the target itself, so its position is the one to scroll to.
            if(expandedIds.size()==0){
				expandPosition = ele.getPosition();
			}
        }else{
            continue;
        }

        // 展开该元素
        ele.setExpanded(true);
        int parentLevel = ele.getLevel();
        int currentLevel = parentLevel+1;
        ArrayList<CommentTreeElement> children = ele.getChildList();
        for (int j = 0; j < children.size(); j++) {
            CommentTreeElement _child = children.get(j);
            _child.setLevel(currentLevel);
            _child.setExpanded(false);
            data.add(ele.getPosition()+j+1, _child);
        }
        for (int j = ele.getPosition()+1; j < data.size(); j++) {
            data.get(j).setPosition(j);
        }
        if(expandedIds.size()>0){
            expandNode(data);
        }
        break;
    }
}

    /**
     * 标记针对该comentId对应的元素的展开路径
     * @param ele 要标记的元素
     * @param commentId 目标评论ID
     */
	private boolean markExpandPath(CommentTreeElement ele, int commentId) {
        if (ele.getSelf().getId() ==commentId) {
            // 找到了
        	return true;
        }else if(ele.isHasChild()){
            for(int j=0; j<ele.getChildList().size(); j++){
                CommentTreeElement child = ele.getChildList().get(j);
                if(markExpandPath(child, commentId)){
                	expandedIds.add(child.getSelf().getId());
                	return true;
                }
            }
        }
        return false;
    }

	@Override
	protected void onDestroy() {
		UMShareAPI.get(this).release();
		try {
			if (commentAdapter != null) {
				commentAdapter.recyle();
			}
			// Cancels any comment load still running.
			if (loadTask != null) {
				loadTask.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes only queued messages whose code is 0.
		handler.removeMessages(0, null);
		unregisterReceiver(commentReceiver);
		
		AppActivityStack.getInstance().removeActivity(this);
		
		handler.removeCallbacks(hideSoftInputRunnable);
		handler.removeCallbacks(scrollRunnable);
		articleAdapter.onDestroy();
		// sendCallback checks mRecordHelper for null, so a result arriving after this point
		// changes nothing.
		mRecordHelper = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The draft and cursor go to static fields so the next instance opened with the
		// "sendContent" extra can restore them.
		sendContent = "" + NewRecordHelper.input.getText();
		cursorPosition = NewRecordHelper.input.getSelectionStart();

		if (commentAdapter != null) {
			commentAdapter.stopPlayVoice();
		}
		super.onPause();
		MobclickAgent.onPause(this);

		JCVideoPlayer.releaseAllVideos();
	}

	BroadcastReceiver commentReceiver = new CommentReceiver(this);

	public static int articleIdRemember;
	public static int cursorPosition;
	public static String sendContent = "";

	@Override
	protected void onStop() {
		super.onStop();
	}

	public CommentAdapter getAdapter() {
		return commentAdapter;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is offered to the video player first; finish runs only when the player does not use
		// it. false is returned in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!JCVideoPlayer.backPress()) {
				finish();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private boolean canSendComment() {
		return false;
	}

	EditText commentInput;

	protected ListView commentListView;

	protected CommentAdapter commentAdapter;

	protected int scrollX;
	protected int scrollY;

	private String classesType;

	protected RelativeLayout commentLayout;

	protected RelativeLayout commentBgOne;
	protected RelativeLayout commentBgTwo;
	View commentBottom;

	protected KeyboardListenRelativeLayout keyboardLayout;

	@Override
	public Activity getActivityContext() {
		return this;
	}

	/**
	 * Every send path checks the network, asks for the user, and shows the loading dialog unless
	 * the screen is finishing before starting its task; sendCallback dismisses the dialog.
	 */
	class RecordSendListener implements NewRecordHelper.RecordCallback {

		@Override
		public void sendRecordComment(int articleId, String recordPath, int duration, int parentId) {
			if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
				AppUtils.showToast("你的网络正在开小差儿");
			} else {
				canSendComment();
				User user = ApplicationContext.getUser(true, ArticleDetailActivity.this);
				if (user != null) {
					dialogMsg.setText("正在提交...");
					if (!isFinishing()) {
						loadingDialog.show();
					}
					new SendRecordCommentTask(this, articleId, user, recordPath, duration, parentId).execute();
				}
			}
		}

		@Override
		public void sendComment(int articleId, String content, int parentId) {
			if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
				AppUtils.showToast("你的网络正在开小差儿");
			} else {
				int inputType;
				try {
					inputType = classifyInput(content);
				} catch (Exception e) {
					e.printStackTrace();
					inputType = 0;
				}
				// Only a default branch exists, so every classification takes the same path.
				switch (inputType) {
				default:
					try {
						canSendComment();
					} catch (Exception e) {
						e.printStackTrace();
					}
					User user = ApplicationContext.getUser(true, ArticleDetailActivity.this);
					if (user != null) {
						dialogMsg.setText("正在提交...");
						if (!isFinishing()) {
							loadingDialog.show();
						}
						new SendCommentTask(this, articleId, user, content, parentId).execute();
					}
					break;
				}
			}
		}

		@Override
		public void sendCustom(int articleId, String content, String imagePath, int parentId) {
			if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
				AppUtils.showToast("你的网络正在开小差儿");
			} else {
				switch (classifyInput(content)) {
				default:
					try {
						canSendComment();
					} catch (Exception e) {
					}
					User user = ApplicationContext.getUser(true, ArticleDetailActivity.this);
					if (user != null) {
						dialogMsg.setText("正在提交...");
						if (!isFinishing()) {
							loadingDialog.show();
						}
						new SendCustomCommentTask(this, articleId, user, imagePath, content, parentId).execute();
					}
					break;
				}
			}
		}

		@Override
		public void sendGif(int articleId, String gifPath, String content, int parentId) {
			if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
				AppUtils.showToast("你的网络正在开小差儿");
			} else {
				User user = ApplicationContext.getUser(true, ArticleDetailActivity.this);
				if (user != null) {
					dialogMsg.setText("正在提交...");
					if (!isFinishing()) {
						loadingDialog.show();
					}
					new SendGifCommentTask(this, articleId, user, gifPath, content, parentId).execute();
				}
			}
		}

		/**
		 * null means the send failed and is only counted. On success the input, hint, picture flag
		 * and reply target are cleared, and a comment-count +1 broadcast goes out for this
		 * article. A top-level comment goes right after the hot comments, for example at index 3
		 * with three hot comments; a reply is attached to its parent and the tree is opened down
		 * to it.
		 */
		@Override
		public void sendCallback(Comments comments, int parentId) {
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (comments == null) {
					EventStatistics.homePageEvent("首页-评论发表失败数");
				} else {
					EventStatistics.homePageEvent("首页-评论发表成功数");
					if (mRecordHelper != null) {
						if (NewRecordHelper.input != null) {
							NewRecordHelper.input.setHint("");
							NewRecordHelper.isCustom = false;
							mRecordHelper.resetParentId();
							NewRecordHelper.input.setText("");
							Intent intent = new Intent();
							intent.setAction("CommonArticleAdapter.change.comment_count");
							intent.putExtra("articleId", article.getId());
							intent.putExtra("countChange", 1);
							sendBroadcast(intent);
							commentAdapter.setReplyOtherState(-1);
							Logger.i("notifyDataSetChangedBySelf", "00000011");
							commentAdapter.notifyDataSetChangedBySelf();
							mRecordHelper.replyOther(-1);
							NewRecordHelper.input.setHint("");
							if (parentId == -1) {
								// 新的一级评论插在热门评论之后
								commentList.add(newCommentsEntity.getHotCommentsCount(), comments);
								newCommentsEntity.getNewCommentsList().add(0, comments);
								newCommentsEntity.setNewCommentsCount(newCommentsEntity.getNewCommentsCount() + 1);
								commentTree = buildCommentTree(commentList);
								handler.sendEmptyMessage(newCommentsEntity.getHotCommentsCount());
							} else {
								ArrayList<Comments> replies = new ArrayList<Comments>();
								replies.add(comments);
								for (Comments comment : commentList) {
									if (attachReply(comment, parentId, replies)) {
										break;
									}
								}
								commentTree = rebuildTree(commentList, comments, parentId);
								handler.sendEmptyMessage(expandPosition);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void resetBiaoqingList(ArrayList<Biaoqing> list) {
			getAdapter().resetBiaoqingList(list);
		}

		/**
		 * 把回复挂到对应的父评论下，新回复排在原有子评论之前
		 */
		private boolean attachReply(Comments comment, int parentId, ArrayList<Comments> replies) {
			if (comment.getId() == parentId) {
				if (comment.getChildren() != null) {
					replies.addAll(comment.getChildren());
				}
				comment.setChildren(replies);
				return true;
			}
			if (comment.getChildren() != null) {
				for (Comments child : comment.getChildren()) {
					if (attachReply(child, parentId, replies)) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
