/*
 * Hosts a shop web page in a WebView and connects it to Android features. onCreate lays out the
 * views, configures the WebView with the nested client classes, then loads a URL that getShopUrl
 * signs with the current user's token when someone is logged in. Page downloads go from
 * ShopDownloadListener, which stores the MIME type in the shared mimetype field, to
 * ImageDownloadTask, which writes the file to external storage and opens it with an ACTION_VIEW
 * intent built from that field. File inputs in the page open an image picker, and its result comes
 * back through onActivityResult to the stored uploadMessage callback.
 */
package com.telrivo.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.PhoneData;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * <p>
 * 暴走小店
 * </P>
 */

@SuppressLint("SetJavaScriptEnabled")
public class ShopActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Last non-empty document title seen while resources load; it is only logged.
	 */
	private String pageTitle;
	private String errorDescription;
	private RelativeLayout webContainer;
	private View backButton;
	private TextView titleView;
	private ProgressBar progressBar;
	/**
	 * Compared in initWebView to choose cache and layer settings.
	 */
	private String sourceActivity;
	/** 暴走小店 */
	private String homeUrl = Geft.getMBZ() + "weimao/jump_to";

	private WebSettings webSettings;

	// 当用户选择文件后，转到onActivityResult()
	private int fileChooserRequestCode = 100;

	/**
	 * Holds the page's pending upload callback between openFileChooser and onActivityResult; each
	 * chooser request replaces it, and it is set to null once answered.
	 */
	private ValueCallback<Uri> uploadMessage = new UploadCallback(this);
	ProgressDialog progressDialog;
	/**
	 * Set by the download listener before each download and read later by getFileIntent, so a
	 * newer download overwrites the type used to open an older file.
	 */
	public String mimetype;
	
	private PopupWindow sharePopup;
	/**
	 * Raw screen coordinates of the latest touch-down, written in dispatchTouchEvent; touchRawY
	 * positions the share popup.
	 */
	private int touchRawX;
	private int touchRawY;
	private String placeholderText;
	
	class ShopChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {

			Logger.i(TAG, "openFileChooser 2 个参数  uploadMsg: "
							+ uploadMsg.toString() + ";acceptType: " + acceptType);

			openFileChooser(uploadMsg, acceptType, "");
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			Logger.i(TAG,
					"openFileChooser 1 个参数  uploadMsg: " + uploadMsg.toString());
			openFileChooser(uploadMsg, "");
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			Logger.i(TAG,
					"openFileChooser 3 个参数   uploadMsg: " + uploadMsg.toString()
							+ ";acceptType: " + acceptType + ";capture: " + capture);
			// Stored so onActivityResult can deliver the picked Uri; acceptType and capture are
			// ignored, and the picker is always limited to images.
			uploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");

			startActivityForResult(Intent.createChooser(i, "完成操作需要使用"),fileChooserRequestCode);
		}

		/**
		 * Get the progress change
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is shown when a load starts at 0 and hidden at 100, so a load that stalls at
			// 60 leaves it visible at 60.
			if (newProgress == 0) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
			progressBar.postInvalidate();
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
		}

	}

	class ShopWebViewClient extends WebViewClient {
		// webview在载入url之前的回调方法
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.i(TAG, "shouldOverrideUrlLoading url = " + url);
			// Returning true for about:blank drops that navigation entirely.
			if ("about:blank".equals(url))
				return true;
			progressBar.setVisibility(View.VISIBLE);
			// webview 在加载url
			try {
				// Loading the URL here and returning true keeps every link inside this WebView
				// instead of handing it to an external browser.
				view.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		// 网页加载过程当中出错的回调方法
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			errorDescription = failingUrl;
		}

		// 网页加载完成之后回调方法
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// Titles are captured here because resources keep loading after the document head is
			// parsed; an empty title never overwrites an earlier one.
			if (!TextUtils.isEmpty(view.getTitle())) {
				pageTitle = view.getTitle();
				Logger.i(TAG, "onLoadResource.ad_webview.getTitle() == " + ad_webview.getTitle());
			}
			super.onLoadResource(view, url);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口属性 无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppUtils.setSystemBarAppColor(this);
		// The requestWindowFeature call above has to run before this call, because the framework
		// rejects window features once content is set.
		setContentView(R.layout.shop_activity);
		// When canImm is true, the container gets top padding equal to the status bar height so
		// the page starts below the status bar.
		if(AppUtils.canImm()) {
			View ad_web = findViewById(R.id.ad_web);
			int statusHeight = AppUtils.getStatusBarHeight(this);
			ad_web.setPadding(0, statusHeight, 0, 0);
		}
		

		// initViews must come before initWebView, because initWebView uses the ad_webview that
		// initViews finds.
		initViews();
		initWebView();

		// A failure while building or loading the URL is only printed, leaving an empty WebView.
		try {
			String url = getShopUrl();
			ad_webview.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logged-out users get homeUrl unchanged. For a user, the sign is built from name=value pairs
	 * in alphabetical key order with no separators, followed by Constant.SECRET_KEY; that string
	 * is URL-encoded and passed through AppUtils.get32MD5. The same values then go into the query,
	 * together with sign and v=1.
	 */
	private String getShopUrl() {
		String shopUrl;
		User curr_user = ApplicationContext.getUser(false, this);
		if (curr_user == null) {
			shopUrl = homeUrl;
		} else {
			int user_id = curr_user.getUid();
			String access_token = curr_user.getToken();
			// Seconds, not milliseconds: 12,345,678 ms becomes "12345".
			String timestamp = (System.currentTimeMillis() / 1000) + "";// 秒值
			String sign_tem = "access_token=" + access_token + "client_id="
					+ Constant.CLIENT_ID + "timestamp=" + timestamp + "user_id="
					+ user_id + Constant.SECRET_KEY;
			String sign = "";
			try {
				sign = URLEncoder.encode(sign_tem, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sign = AppUtils.get32MD5(sign);
			shopUrl = homeUrl + "?access_token=" + access_token + "&client_id="
					+ Constant.CLIENT_ID + "&timestamp=" + timestamp + "&user_id="
					+ user_id + "&sign=" + sign + "&v=1";
			Logger.i(TAG, "暴走小店url == " + homeUrl);
		}
		return shopUrl;
	}

	/**
	 * Build.VERSION.SDK is a string; if it fails to parse, 10 is returned, which keeps the API-11
	 * setLayerType call below from running.
	 */
	private int getSdkVersion() {
		int sdkInt = 10;
		try {
			sdkInt = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			Logger.i(TAG, e.toString());
		}
		return sdkInt;
	}

	private void initWebView() {
		Logger.i(TAG, "initWebView.title == " + pageTitle);

		webSettings = ad_webview.getSettings();

		// Both branches disable HTTP caching; only these two callers also turn off the application
		// cache and force software rendering.
		if ("FindActivity".equals(sourceActivity)
				|| "WebMakerActivity".equals(sourceActivity)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setAppCacheEnabled(false);
			if (getSdkVersion() > 10) {
				ad_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setAppCacheEnabled(true);
		}
		ad_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Sends downloads to ShopDownloadListener; without a listener the WebView would do nothing
		// with them.
		ad_webview.setDownloadListener(new ShopDownloadListener());
		// 获取焦点
		ad_webview.requestFocus();
		ad_webview.setWebViewClient(new ShopWebViewClient());
		ad_webview.setWebChromeClient(new ShopChromeClient());
		String cacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(cacheDir);

		webSettings.setAllowFileAccess(true);
		// 支持js
		webSettings.setJavaScriptEnabled(true);
		// 支持插件
		webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 增大webkit的渲染优先级
		webSettings
				.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);

		webSettings.setLoadsImagesAutomatically(true);

		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		// 设置不显示出现的缩放工具
		webSettings.setDisplayZoomControls(false);
		// 不显示滚动条
		ad_webview.setVerticalScrollBarEnabled(false);
		ad_webview.setHorizontalFadingEdgeEnabled(false);
	}

	/**
	 * Runs downloadFile off the UI thread, showing the spinner before and the result after; the
	 * String passed along is the bare file name under external storage on success, or null on
	 * failure.
	 */
	private class ImageDownloadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... param) {
			return downloadFile(param);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			onProgress(values);
		}

		protected String downloadFile(String... param) {

			String url = param[0];
			Logger.i(TAG, "url=" + url);
			// The file name comes from the URL: ".../files/pic%20one.png?x=1" gives
			// "pic%20one.png" once the query is cut, then "pic one.png" after decoding.
			// File.getName keeps only the last path element, so a decoded "a%2Fb" becomes "b".
			String fileName = url.substring(url.lastIndexOf("/") + 1);

			boolean findParam = false;
			if (fileName.lastIndexOf("?") != -1) {
				findParam = true;
			}

			if (findParam) {
				fileName = fileName.substring(0, fileName.lastIndexOf("?"));
			}

			String realName = new File(URLDecoder.decode(fileName)).getName();
			// Empty, "." or ".." names would point at the storage root or its parent, so they are
			// refused with null.
			if (realName.length() == 0 || ".".equals(realName)
					|| "..".equals(realName)) {
				return null;
			}

			Logger.i(TAG, "fileName=" + realName);
			File sdDir = Environment.getExternalStorageDirectory();
			File file = new File(sdDir, realName);

			// An existing readable file with the same name is reused without downloading, so a
			// changed remote file with that name is not refreshed.
			if (file.exists() && file.canRead()) {
				Logger.i(TAG, "The file has already exists.");
				return realName;
			}

			HttpClient httpClient = new DefaultHttpClient();
			// Socket read timeout of 3000 ms; the finally block shuts the connection manager down
			// on every path.
			try {
				// 设置读取超时时间
				httpClient.getParams().setIntParameter(
						HttpConnectionParams.SO_TIMEOUT, 3000);
				HttpGet httpGet = new HttpGet(url);
				// Sends the app version header Constant.xVersion with every download.
				httpGet.addHeader(Constant.xVersion, Constant.versionName);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				if (HttpStatus.SC_OK == httpResponse.getStatusLine()
						.getStatusCode()) {

					InputStream instream = httpResponse.getEntity().getContent();
					writeToSDCard(realName, instream);
					instream.close();
					// writeToSDCard swallows its own errors, so success is judged by whether the
					// file now exists.
					return file.exists() ? realName : null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Called from onPostExecute on the UI thread. A null path produces a centered error toast;
		 * otherwise the saved file is opened with whichever app handles mimetype.
		 */
		protected void showResult(String path) {
			super.onPostExecute(path);
			dismissProgressDialog();

			if (path == null) {
				Toast toast = Toast.makeText(ShopActivity.this, "连接错误！请稍后再试！",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			File sdDir = Environment.getExternalStorageDirectory();
			File file = new File(sdDir, path);
			Logger.i(TAG, "Path=" + file.getAbsolutePath());

			Intent intent = getFileIntent(file);
			// If no activity handles the type, startActivity throws; the catch turns that into a
			// toast.
			try {
				startActivity(intent);
			} catch (RuntimeException e) {
				e.printStackTrace();
				Toast.makeText(ShopActivity.this, "无法打开该文件", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Spinner shown on the UI thread before doInBackground starts.
			showDownloadProgress();
		}

		protected void onProgress(Void... param) {

			super.onProgressUpdate(param);

		}
	}

	/**
	 * Writes nothing unless external storage is mounted. Copies in 2 KB chunks, then broadcasts a
	 * media scan so galleries index the file. An IOException mid-copy deletes the partial file;
	 * the caller still owns instream and closes it.
	 */
	public void writeToSDCard(String fileName, InputStream instream) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			File file = new File(sdDir, fileName);
			FileOutputStream outstream = null;
			try {
				outstream = new FileOutputStream(file);
				byte[] buffer = new byte[2 * 1024];

				int len = 0;
				while ((len = instream.read(buffer)) != -1) {
					outstream.write(buffer, 0, len);
				}
				outstream.flush();
				outstream.close();
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(file));// 关键 设置URI
				sendBroadcast(intent);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			} finally {
				IoUtils.closeSilently(outstream);
			}

		} else {
			Logger.i(TAG, "NO SDCard.");
		}
	}

	/**
	 * Builds an ACTION_VIEW intent for a file Uri typed with the mimetype field, so it relies on
	 * the download listener having set that field first.
	 */
	public Intent getFileIntent(File file) {

		Uri uri = Uri.fromFile(file);
		Logger.i(TAG, "type=" + mimetype);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// Intent.FLAG_ACTIVITY_NEW_TASK
		intent.setDataAndType(uri, mimetype);

		return intent;
	}

	private class ShopDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads need mounted external storage; otherwise a toast is shown and nothing else
			// happens.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast toast = Toast.makeText(ShopActivity.this, "需要SD卡。",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} else {
				ShopActivity.this.mimetype = mimetype;
				// Each download starts a new task. Because of the null check in
				// showDownloadProgress, overlapping downloads share one spinner, and the first
				// task to finish dismisses it.
				new ImageDownloadTask().execute(new String[] { url });
			}
		}
	};

	private void showDownloadProgress() {

		// A dialog already on screen is reused, so a second call shows nothing new.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ShopActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在下载 ，请等待...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new ProgressDismissListener(
					ShopActivity.this));
			// Showing a dialog while the activity is finishing fails with a window token error, so
			// it is skipped then.
			if (!this.isFinishing())
				progressDialog.show();
		}

	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulled so the next download builds a fresh dialog.
			progressDialog = null;
		}
	}

	/**
	 * 构造需要加载到url
	 */
	private String buildMakerUrl() {
		// Builds the URL from the maker_url and group_id extras plus the client id; a logged-in
		// user also adds user_id and access_token. Only the logged-out branch replaces a missing
		// group_id with an empty value.
		String urlAppendRes;

		User user = ApplicationContext.getUser(false, this);
		Logger.i(TAG, "Constant.CLIENT_ID: " + Constant.CLIENT_ID);
		if (user != null) {
			Logger.i(TAG, "user.getUid(): " + user.getUid());
			urlAppendRes = getIntent().getStringExtra("maker_url") + "?client_id="
					+ Constant.CLIENT_ID + "&user_id=" + user.getUid()
					+ "&access_token=" + user.getToken()
					+ "&group_id="
					+ getIntent().getStringExtra("group_id");
		} else {
			String group_id = getIntent().getStringExtra("group_id");
			if (TextUtils.isEmpty(group_id)) {
				group_id = "";
			}
			urlAppendRes = getIntent().getStringExtra("maker_url") + "?client_id="
					+ Constant.CLIENT_ID + "&group_id=" + group_id;
		}

		return urlAppendRes;
	}

	private WebView ad_webview;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// Back first walks the WebView history and shows the bar for the reload; only with no
		// history left does the key go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && ad_webview != null
				&& ad_webview.canGoBack()) {
			progressBar.setVisibility(View.VISIBLE);
			ad_webview.goBack();
			handled = true;
			return handled;
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the Umeng share API. The WebView is then detached from its parent before
		// destroy, because a WebView must leave the view hierarchy before it is destroyed.
		UMShareAPI.get(this).release();
		if (ad_webview != null) {
			webContainer.removeView(ad_webview);
			ad_webview.clearCache(true);
			ad_webview.destroy();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two popup actions close the popup before acting. The back button asks for
		// confirmation in a dialog, and its listener classes decide whether to leave.
		case R.id.into_big_photo:// 进入大图
			sharePopup.dismiss();
			openBigPhoto();
			break;
		case R.id.save_photo:// 保存图片
			sharePopup.dismiss();
			saveImage();
			break;
		case R.id.my_back_btn:
			AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
			exitBuilder.setMessage("即将退出页面");
			exitBuilder.setPositiveButton("取消", new ExitDialogPositiveListener(ShopActivity.this));
			exitBuilder.setNegativeButton("确定", new ExitDialogNegativeListener(ShopActivity.this));
			AlertDialog exitDialog = exitBuilder.create();
			if (!this.isFinishing())
				exitDialog.show();
			break;
		}
	}
	
	/**
	 * Data for the popup actions: openBigPhoto passes imageUrl on, and SaveShopImageTask receives
	 * the activity.
	 */
	String imageUrl;
	Bitmap bitmap;

	private void initViews() {				
						
		ad_webview = (WebView) findViewById(R.id.ad_webview);
		webContainer = (RelativeLayout) findViewById(R.id.ad_web);
		backButton = findViewById(R.id.my_back_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.my_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("暴走小店");

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// Starts the bar at 5 so it is not empty before the first progress callback.
		progressBar.incrementProgressBy(5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i(TAG, "onActivityResult requestCode: " + requestCode
				+ ";resultCode: " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Other request codes are only forwarded to the share API above.
		if (requestCode == fileChooserRequestCode) {
			Logger.i(TAG, "null == mUploadMessage:" + uploadMessage);
			if (null == uploadMessage)
				return;
			// Cancelled picks and missing data give a null Uri. It is still delivered so the
			// page's file input is released, and the callback is cleared so it is answered only
			// once.
			Uri result = data == null || resultCode != RESULT_OK ? null : data
					.getData();

			if (data != null) {
				Logger.i(TAG, "data: " + data);
				Logger.i(TAG, "data.getExtras(): " + data.getExtras());
				Logger.i(TAG, "data.getData(): " + data.getData());
			}

			if (data != null && data.getExtras() != null) {

				Logger.i(TAG,
						"Activity result -->" + data.getExtras().getString("result"));

			}
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;

		}
	}
	
	/**
	 * Toggles the popup, which is built once and then reused. The empty BitmapDrawable background
	 * combined with outside-touchable lets a tap outside close it. Placement example: if the
	 * screen is 1080 px wide and dip2px(280) returns 840, xoffset is (1080-840)/2 = 120, which
	 * centers a 280dp-wide popup; yoffset puts it 80dp above the last touch-down.
	 */
	private void showSharePopup(View v) {
		if (sharePopup == null) {
			View popupView = LayoutInflater.from(this).inflate(R.layout.webview_saveorshare,
					null);
			sharePopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			
			// popup窗口的组件初始化
			popupView.findViewById(R.id.save_photo).setOnClickListener(this);
			popupView.findViewById(R.id.into_big_photo).setOnClickListener(this);
		}
		
		sharePopup.setOutsideTouchable(true);
		sharePopup.setFocusable(true);

		sharePopup.setBackgroundDrawable(new BitmapDrawable());

		if (sharePopup.isShowing()) {
			sharePopup.dismiss();
		} else {
			int xoffset = (PhoneData.getInstance().getDeviceWidthPixels(this) - AppUtils
					.dip2px(this, 280)) / 2;
			int yoffset = touchRawY - AppUtils.dip2px(this, 80);
			sharePopup.showAtLocation(v, Gravity.LEFT | Gravity.TOP,
			xoffset, yoffset);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Records coordinates only on ACTION_DOWN and always passes the event on, so normal touch
		// handling is unchanged.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchRawX = (int) ev.getRawX();
			touchRawY = (int) ev.getRawY();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 进入大图 */
	private void openBigPhoto() {
		// The large-image viewer gets imageUrl, which stays null unless something assigned it.
		Intent intent = new Intent(this, ZoomSimpleImageActivity.class);
		intent.putExtra("imageUrl", imageUrl);
		startActivity(intent);
	}

	/** 保存图片 */
	private void saveImage() {
		SaveShopImageTask task = new SaveShopImageTask(this);
		task.execute();
	}
	/**
	 * Connect timeout is 5 s; the body bytes are returned only on HTTP 200, otherwise null.
	 * getInputStream throws for error statuses such as 404, so those reach the caller as
	 * exceptions rather than null.
	 */
	public byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return readStream(inStream);
		}
		return null;

	}
	/**
	 * Reads to end of stream in 1 KB chunks and closes the input stream it was given.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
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
	/**
	 * Creates the directory if needed and writes a PNG; quality 100 has no effect because PNG is
	 * lossless. Returns the result of compress, or false on an exception or a failed close.
	 */
	final boolean saveBitmap(Bitmap bitmap, String filePath, String fileName) {
		final File file = new File(filePath);
		if (!file.exists())
			file.mkdirs();

		boolean ret = false;
		OutputStream os = null;
		final File fileName0 = new File(file, fileName);
		try {
			os = new FileOutputStream(fileName0);
			ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (final Exception e) {
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					ret = false;
				}
			}
		}

		return ret;
	}
	/**
	 * Path under public external storage: <root>/Pictures/<app name>.
	 */
	final String getPicturesDirPath() {
		return Environment.getExternalStorageDirectory() + File.separator
				+ Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name);
	}
}
