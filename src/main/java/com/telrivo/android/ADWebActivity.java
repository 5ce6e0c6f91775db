/*
 * Shows a web page inside a WebView, choosing its url and title from the "from" intent extra set
 * by the launching screen. onCreate binds the views, builds the url and title, configures the
 * WebView and then loads the page, in that order. The nested WebViewClient and WebChromeClient
 * keep the progress bar, title and forward button in step with navigation. A long press on an
 * image can open a popup to enlarge or save it, and page file uploads go through an image picker
 * whose result returns in onActivityResult. Downloads are handed to another app, and each url in
 * the "download_ad" extra is requested.
 */
package com.telrivo.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.share.util.ShareUriUtil;
import com.ixtedex.MakerState;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.PhoneData;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 悬浮广告列表内部网页
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ADWebActivity extends BaseActivity implements View.OnClickListener{

	public static final String TAG = "ADWebActivity";
	WebView webView;
	private String url; // 点击悬浮广告进来的url
	private WebSettings webSettings;
	private ProgressBar progressBar;
	private RelativeLayout webContainer;

	private View backButton, myBackButton;
	private ImageView  forwardButton;
	private TextView titleView;
	private String title;
	/**
	 * Name of the launching screen, from the "from" extra; it selects how url and title are built
	 * and which cache mode initWebView applies.
	 */
	private String from;

	/**
	 * Used by fallbackUrl whenever a source yields a null or empty url.
	 */
	private final String defaultUrl = Geft.getMBZ() + "weimao/jump_to";
	private PopupWindow popupWindow;
	private int touchX;
	/**
	 * Raw screen coordinates of the latest ACTION_DOWN, written by dispatchTouchEvent; touchY sets
	 * the vertical position of the image popup.
	 */
	private int touchY;
	

	/**
	 * 使用inputStream读取数据
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams,
		// so the caller's stream cannot be read again afterwards.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this line has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppUtils.setSystemBarAppColor(this);

		setContentView(R.layout.ad_veb_activity);
		// When AppUtils.canImm() is true, the root layout is padded down by the status bar height
		// so the page does not sit under the bar.
		if(AppUtils.canImm()){
			int height = AppUtils.getStatusBarHeight(this);
			findViewById(R.id.ad_web).setPadding(0,height,0,0);
		}
		// Read before initWebView, which attaches the image long-press listener only when this
		// flag is true.
		isZhuangbiMode = getIntent().getBooleanExtra("isZhuangbi", false);
		// initViews must run first: initUrlAndTitle reads webView's title and buildMakerUrl may
		// clear the WebView. initWebView then shows the title chosen here.
		initViews();
		initUrlAndTitle();
		initWebView();
		// Any exception from loadUrl is printed and the activity stays open with an empty page.
		try {
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private void initWebView() {
		Logger.i(TAG, "initWebView.title == " + title);
		titleView.setText(title);
		if(isZhuangbiMode){
			webView.setOnLongClickListener(new ADWebActivity.LongClickListener());
		}
		webSettings = webView.getSettings();
		// Pages opened from these two sources skip the cache and are fetched on every load. All
		// other sources use LOAD_CACHE_ELSE_NETWORK, which serves a cached copy even when it has
		// expired.
		if ("FindActivity".equals(from) || "WebMakerActivity".equals(from)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setAppCacheEnabled(false);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setAppCacheEnabled(true);
		}
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setDownloadListener(new DownloadHandler());
		webView.requestFocus();
		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new ChromeClient());
		String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();

		// The app cache is stored in the app's private cache directory and is used when
		// setAppCacheEnabled(true) was set above.
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);

		webSettings.setPluginState(WebSettings.PluginState.ON);
		// Lets page scripts open windows with window.open without a user gesture.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		webSettings.setLoadsImagesAutomatically(true);

		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);

			webSettings.setDomStorageEnabled(true);

		// SINGLE_COLUMN with wide viewport and overview mode fits page content to the screen
		// width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records where each press starts before normal dispatch, so a later long press can place
		// the popup near the finger. Returning super keeps touch handling unchanged.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchX = (int) ev.getRawX(); // touch相对于屏幕的位置
			this.touchY = (int) ev.getRawY(); // touch相对于屏幕的位置
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	class LongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// For an IMAGE_TYPE hit, getExtra holds the image url. Returning true consumes the
			// long press. Returning false lets the WebView handle it as usual.
			final WebView.HitTestResult result = webView.getHitTestResult();
			if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
				imageUrl = result.getExtra();
				if (imageUrl != null) {
					showPopupWindow(v);
					return true;
				}
			}
			return false;
		}
	}

	private void showPopupWindow(View view) {
		// The popup is inflated once and reused. Both of its buttons report to this activity's
		// onClick.
		if (popupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(R.layout.webview_saveorshare, null);
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			View saveBtn = contentView.findViewById(R.id.save_photo);
			saveBtn.setOnClickListener(this);
			View shareBtn = contentView.findViewById(R.id.into_big_photo);
			shareBtn.setOnClickListener(this);
		}
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Gives the popup a background so touches outside it can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A second long press while the popup is open closes it instead of showing it again.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			int screenWidth = PhoneData.getInstance().getDeviceWidthPixels(this);
			int contentWidth = AppUtils.dip2px(this, 280.0F);
			// Centers a 280dp-wide popup and lifts it 80dp above the touch. If dip2px gives 840 px
			// and 240 px on a 1080 px screen, x = (1080 - 840) / 2 = 120; with touchY 900, y =
			// 660.
			int x = (screenWidth - contentWidth) / 2;
			int y = touchY - AppUtils.dip2px(this, 80.0F);
			popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, x, y);
		}
	};

	/**
	 * Joins with "&" when the url already has a query, otherwise "?". For example "h/p?a=1" with
	 * uid 7 becomes "h/p?a=1&user_id=7&access_token=<token>&client_id=<id>". The url is returned
	 * unchanged when no user is set.
	 */
	private String appendUserParams(String url) {
		String result = url;
		if (ApplicationContext.user != null) {
			if (url.contains("?")) {
				result += "&";
			} else {
				result += "?";
			}
			result += "user_id=" + ApplicationContext.user.getUid() + "&access_token=" + ApplicationContext.user.getToken()+ "&client_id=" + Constant.CLIENT_ID;
		}
		return result;
	}

	private String fallbackUrl(final String url) {
		return TextUtils.isEmpty(url) ? defaultUrl : url;
	}
	
	/**
	 * With no "from" extra, a toast is shown and finish() is called, and url stays unset. Each
	 * known source sets url through fallbackUrl.
	 */
	private void initUrlAndTitle() {
		 from = getIntent().getStringExtra("from");
		if(TextUtils.isEmpty(from)){
			AppUtils.showToast("连接超时了...");
			finish();
		}else {
			// For home, article, my-center and discovery sources, user credentials are appended
			// only when ShareUriUtil.checkUri accepts the url. The chat source never gets them.
			if ("HomeActivity".equals(from) || "ArticleDetailFragment".equals(from)) {
				url = fallbackUrl(getIntent().getStringExtra("ad_uri"));
				title = getIntent().getStringExtra("series_title");
				if(TextUtils.isEmpty(title)){
					title = "示例画坊";
				}
				if (ShareUriUtil.checkUri(url)) {
					url = appendUserParams(url);
				}

			} else if ("FindActivity".equals(from)) {
				url = fallbackUrl(buildJumpUrl());
				title = "示例小店";
			} else if ("MyCenterActivity".equals(from)) {
				title = "我的示例";
				url = fallbackUrl(getIntent().getStringExtra("ad_uri"));
				if (ShareUriUtil.checkUri(url)) {
					url = appendUserParams(url);
				}
			} else if ("WebMakerActivity".endsWith(from)) {
				title = getIntent().getStringExtra("maker_title");
				
				url = fallbackUrl(buildMakerUrl());

			} else if ("NewDiscoveryActivity".equals(from)) {
				url = fallbackUrl(getIntent().getStringExtra("url"));
				if (ShareUriUtil.checkUri(url)) {
					url = appendUserParams(url);
				}
			} else if ("ChatFragmentActivity".equals(from)) {
				url = fallbackUrl(getIntent().getStringExtra("ad_uri"));
				title = getIntent().getStringExtra("ad_title");
			}
		}
		// 覆盖外面的title
		if (!TextUtils.isEmpty(webView.getTitle())) {
			title = webView.getTitle();
			Logger.i(TAG, "ad_webview.getTitle() == " + webView.getTitle());
		}
		Logger.i(TAG, "title: " + title + ";  defaultUrl:" + defaultUrl);
	}

	/**
	 * The group id comes from the "group_id" extra, otherwise from MakerState.recentlyGroupId.
	 * With a user, "maker_url" gets client_id, then uid and token (when maker_url is non-empty and
	 * accepted by checkUri), then group_id. For example uid 7 and group 3 give
	 * "<maker_url>?client_id=<id>&user_id=7&access_token=<token>&group_id=3".
	 */
	private String buildMakerUrl() {
		String url = null;
		String groupId =getIntent().getStringExtra("group_id");
		if(TextUtils.isEmpty(groupId)){
			groupId = "" + MakerState.recentlyGroupId;
			if(TextUtils.isEmpty(groupId)){
				groupId = "";
			}
		}
		User user = ApplicationContext.getUser(false,this);
		Logger.i(TAG, "Constant.CLIENT_ID: " + Constant.CLIENT_ID);
		if (user != null) {
			Logger.i(TAG, "user.getUid(): " + user.getUid());
			String makerUrl = getIntent().getStringExtra("maker_url");
			String userParams = (!TextUtils.isEmpty(makerUrl) && ShareUriUtil.checkUri(makerUrl))
					? "&user_id=" + user.getUid() + "&access_token=" + user.getToken() : "";
			if(groupId == null || "".equals(groupId)){
				url =makerUrl + "?client_id=" + Constant.CLIENT_ID + userParams;
			}else{
				url =makerUrl + "?client_id=" + Constant.CLIENT_ID + userParams+"&group_id="+groupId;
			}
		}else{
			// With no user, the WebView cache, form data and history and all cookies are cleared
			// before the url is built without credentials.
			webView.clearCache(true);
			webView.clearFormData();
			webView.clearHistory();
			// Creating the CookieSyncManager first lets CookieManager work on older platform
			// versions.
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie();
			if(groupId == null || "".equals(groupId)){
				url =getIntent().getStringExtra("maker_url") + "?client_id=" + Constant.CLIENT_ID;
			}else{
				url =getIntent().getStringExtra("maker_url") + "?client_id=" + Constant.CLIENT_ID + "&group_id="+groupId;
			}
		}
		// 不记录带access_token的完整地址
		Logger.i(TAG, "" + getIntent().getStringExtra("maker_url"));
		return url;
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.ad_webview);
		webContainer = (RelativeLayout) findViewById(R.id.ad_web);
		backButton = findViewById(R.id.adback_btn);
		forwardButton = (ImageView) findViewById(R.id.adforward_btn);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		findViewById(R.id.adrefehresh_btn).setOnClickListener(this);
		myBackButton = findViewById(R.id.my_back_btn);
		myBackButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title_ad);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// Starts the bar at a small nonzero value before any page progress arrives.
		progressBar.incrementProgressBy(5);
	}

	class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar appears when loading starts at 0 and is hidden at 100. Values in between
			// only move it.
			if (newProgress == 0) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
			progressBar.postInvalidate();
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
		}

		/**
		 * The one- and two-argument forms pass empty strings down to the three-argument form, so
		 * every chooser request follows one path.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			Logger.i(TAG, "openFileChooser 1 个参数  uploadMsg: " + uploadMsg.toString());
			openFileChooser(uploadMsg, "");
		}

		@SuppressWarnings("deprecation")
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			Logger.i(TAG, "openFileChooser 2 个参数  uploadMsg: " + uploadMsg.toString() +";acceptType: " + acceptType);
			openFileChooser(uploadMsg, acceptType, "");
		}

		/**
		 * Stores the page's callback, then opens a picker limited to images under requestCode.
		 * acceptType and capture are only logged. The chosen file comes back through
		 * onActivityResult.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			try {
				Logger.i(TAG, "openFileChooser 3 个参数   uploadMsg: " + uploadMsg.toString() +";acceptType: " + acceptType + ";capture: "+ capture);
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				ADWebActivity.this.startActivityForResult(Intent.createChooser(intent, "完成操作需要使用"), requestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pending upload callback. onActivityResult passes it one result and then sets it to null.
	 */
	private ValueCallback<Uri> mUploadMessage = new UploadValueCallback(this);
	/**
	 * Marks picker results so onActivityResult can tell them apart from share results.
	 */
	private int requestCode = 100;
	private boolean isZhuangbiMode = false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 Logger.i(TAG, "onActivityResult requestCode: " + requestCode +";resultCode: " + resultCode);
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result goes to the share API first. Only results carrying this activity's
		// requestCode reach the upload handling below.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
		if (requestCode == this.requestCode) {
			Logger.i(TAG, "null == mUploadMessage:" + mUploadMessage);
			if(mUploadMessage != null){
				// A cancelled pick or missing intent yields null. Passing null still completes the
				// page's upload request.
				Uri result = ((intent == null || resultCode != RESULT_OK) ? null : intent.getData());
				if (intent != null) {
		             Logger.i(TAG, "data: " + intent);
		             Logger.i(TAG, "data.getExtras(): " + intent.getExtras());
		             Logger.i(TAG, "data.getData(): " + intent.getData());
				}
				if (intent != null && intent.getExtras() != null) {
					Logger.i(TAG, "Activity result -->" + intent.getExtras().getString("result"));
				}
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		}
	}

	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView wv, String url) {
			// Loads of "about:blank" are swallowed by returning true. Any other url shows the
			// progress bar and uses the default handling, so the WebView loads it itself.
			boolean result = false;
			if(url.equals("about:blank")) {
				result = true;
			} else {
				Logger.i(TAG, "shouldOverrideUrlLoading url = " + url);
				progressBar.setVisibility(View.VISIBLE);
				updateForwardButton();
				result = super.shouldOverrideUrlLoading(wv, url);
			}
			return result;
		}

		@Override
		public void onReceivedError(WebView wv, int i, String s, String s1) {
			
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public void onLoadResource(WebView view, String url) {
			// The header follows the page title as resources load, except for the chat source,
			// which keeps the title from its extra.
			if (!TextUtils.isEmpty(view.getTitle()) && !"ChatFragmentActivity".equals(getIntent().getStringExtra("from"))) {
				title = view.getTitle();
				Logger.i(TAG, "onLoadResource.ad_webview.getTitle() == " + webView.getTitle());
				titleView.setText(title);
			}
			super.onLoadResource(view, url);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history while there is any. Only at the first page does
		// it reach the default handling, which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
			progressBar.setVisibility(View.VISIBLE);
			webView.goBack();
			updateForwardButton();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// WebView.onResume and onPause exist from API level 11. The WebView is resumed here and
		// paused in onStop.
		if (webView != null && Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (webView != null && Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}
	}

	/**
	 * Shows the disabled arrow when there is no forward history, and the normal arrow otherwise.
	 */
	private void updateForwardButton() {
		if ((webView != null) && !webView.canGoForward()) {
			forwardButton.setImageResource(R.drawable.ad_forward_disable);
		} else {
			forwardButton.setImageResource(R.drawable.ad_forward_normal);
		}
	}

	/**
	 * Expects getUser to return a user. The timestamp is in seconds, so 12345678 ms gives "12345".
	 * The fields are concatenated without separators in key order, followed by SECRET_KEY, then
	 * UTF-8 URL-encoded and hashed with get32MD5. The hash is sent as sign next to the same four
	 * fields.
	 */
	private String buildJumpUrl() {
		User user = ApplicationContext.getUser(false,this);
		int userId = user.getUid();
		String token = user.getToken();
		String timestap = "" + System.currentTimeMillis() / 1000;

		String sString = "access_token=" + token + "client_id=" + Constant.CLIENT_ID + "timestamp=" + timestap + "user_id=" + userId + Constant.SECRET_KEY;
		String encodedString = "";
		try {
			encodedString = URLEncoder.encode(sString, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String mdString = AppUtils.get32MD5(encodedString);
		return Geft.getMBZ() + "weimao/jump_to?" + "access_token=" + token + "&client_id=" + Constant.CLIENT_ID + "&timestamp=" + timestap + "&user_id=" + userId + "&sign=" + mdString;
	}

	@Override
	protected void onDestroy() {
		// Releases the share API, then pauses the WebView, detaches it from its container and
		// destroys it. Any failure during teardown is printed and ignored.
		super.onDestroy();
		UMShareAPI.get(this).release();
		try {
			if (webView != null) {
				webView.getSettings().setBuiltInZoomControls(true);
				if (Build.VERSION.SDK_INT >= 11) {
					webView.onPause();
				}
				webContainer.removeView(webView);
				webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// The header back button closes at once for the chat source. Otherwise it asks first: the
		// positive button is "取消" and keeps the page, while "确定" finishes the activity. The
		// forward arrow is refreshed after every click.
		switch (v.getId()) {
		case R.id.my_back_btn: {
			if ("ChatFragmentActivity".equals(getIntent().getStringExtra("from"))) {
				finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("即将退出页面");
				builder.setPositiveButton("取消", new CancelClickListener());
				builder.setNegativeButton("确定", new ConfirmClickListener());
				AlertDialog alert = builder.create();
				if (!isFinishing()) {
					alert.show();
				}
			}
			break;
		}
		case R.id.adback_btn:
			// Steps back in page history when there is any, and closes the activity otherwise.
			if ((webView != null) && webView.canGoBack()) {
				progressBar.setVisibility(View.VISIBLE);
				Logger.i(TAG, "ad_webview.goBack();");
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.adforward_btn:
			Logger.i(TAG, "ad_webview.goForward();");
			if(webView != null){
				webView.goForward();
			}
			break;
		case R.id.adrefehresh_btn:
			Logger.i(TAG, "ad_webview.reload();");
			if(webView != null){
				webView.reload();
			}
			break;

		case R.id.into_big_photo:
			// Both popup choices dismiss the popup before acting on imageUrl.
			popupWindow.dismiss();
			openBigPhoto();
			break;
		case R.id.save_photo:
			popupWindow.dismiss();
			savePhoto();
			break;
			
		}
		updateForwardButton();
	}

	/**
	 * Closes the dialog, then finishes the activity.
	 */
	class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (dialog != null) {
				dialog.dismiss();
			}
			finish();
		}
	}

	/**
	 * Closes the dialog and leaves the page open.
	 */
	class CancelClickListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
	/**
	 * Url of the long-pressed image, set in LongClickListener and passed on by openBigPhoto.
	 */
	String  imageUrl ; 
	Bitmap bitmap;

	private void openBigPhoto() {
		// Opens ZoomSimpleImageActivity with the image url in the "imageUrl" extra.
		Intent intent = new Intent(this, ZoomSimpleImageActivity.class);
		intent.putExtra("imageUrl", imageUrl);
		startActivity(intent);
	}
	
	private void savePhoto() {
		// Starts a SaveImageTask bound to this activity.
		new SaveImageTask(this).execute();
	}
	
	
	class DownloadHandler implements DownloadListener {
		private DownloadHandler() {
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Hands the download url to whatever app handles ACTION_VIEW, then sends a GET to each
			// url listed in the "download_ad" extra.
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);

			String[] urls = getIntent().getStringArrayExtra("download_ad");
			if (urls != null) {
				for (int j = 0; j < urls.length; j++) {
					Logger.v("广告曝光banner download url=", urls[j]);
					HttpUtils.doGet(urls[j], new DownloadCallback(this));
				}
			}
		}
	}
	
	/**
	 * Opens a GET connection with a 5-second connect timeout. A 200 response returns the whole
	 * body through readStream, which closes the stream. Any other code closes the stream,
	 * disconnects and returns null.
	 */
	public byte[] getImage(final String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return readStream(inStream);
		}
		inStream.close();
		conn.disconnect();
		return null;
	}
	
	/**
	 * Creates the directory when needed and writes the bitmap as PNG, replacing any file with that
	 * name. The quality value has no effect for PNG. The result is compress's return value, or
	 * false if writing throws.
	 */
	final boolean saveBitmap(Bitmap bitmap, String filePath, String fileName) {
		boolean result;
		File outFileDir = new File(filePath);
		if (!outFileDir.exists()) {
			outFileDir.mkdirs();
		}
		File file = new File(outFileDir, fileName);
		try {
			OutputStream outStream = new FileOutputStream(file);
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			if (outStream != null) {
				outStream.close();
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	
	final String getPictureDir() {
		// Builds a path of the form <external storage>/Pictures/<app name>.
		return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name);
	}
}
