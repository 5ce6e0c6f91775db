/*
 * Shows one of several web pages in a WebView under a title bar, chosen by the "item" string extra
 * of the starting intent. onCreate reads that extra, initViews hides the unused title-bar buttons
 * and sets a default title, and initWebView configures the WebView and then calls loadContentPage,
 * which replaces the title and loads the matching URL. The back key first steps back through
 * WebView history and only falls through to the activity when there is none. The title-bar back
 * button finishes the activity directly.
 */
package com.telrivo.android.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.Geft;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutLorronoActivity extends BaseActivity implements View.OnClickListener{
	private WebView webView;
	/**
	 * Value of the "item" extra, matched by exact, case-sensitive equals against the keys in
	 * loadContentPage.
	 */
	private String itemType;
	private View backButton;
	private TextView titleView;
	private View settingsButton;
	private RelativeLayout messageButton;
	private TextView finishText;
	private TextView manageText;
	private View addNotesButton;
	private View lineView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
	       
		// Must run before initViews and initWebView, since both look up views from this layout.
		setContentView(R.layout.about_lorrono);
		
		// 传过来的页面itemType
		itemType = (String) getIntent().getExtras().get("item");
		// 初始化代码
		initViews();
		// 初始化webView控件
	    initWebView();
	    
	}
	private void initViews(){
		backButton = findViewById(R.id.my_back_btn);
		titleView = (TextView)findViewById(R.id.my_title_tv);
		settingsButton = findViewById(R.id.my_set_btn);
		messageButton = (RelativeLayout)findViewById(R.id.my_message_btn);
		finishText = (TextView)findViewById(R.id.my_finish_tv);
		manageText = (TextView)findViewById(R.id.my_manage_tv);
		addNotesButton = findViewById(R.id.add_notes_btn);
		lineView = findViewById(R.id.my_line);
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		settingsButton.setVisibility(View.GONE);
		messageButton.setVisibility(View.GONE);
		finishText.setVisibility(View.GONE);
		manageText.setVisibility(View.GONE);
		addNotesButton.setVisibility(View.GONE);
		lineView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		// Default title; each recognized item in loadContentPage overwrites it, so it remains only
		// when the item matches no key.
		titleView.setText("关于暴走漫画");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // Reports the resume to the analytics agent; it is paired with the onPause call below.
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.about_lorrono_wv);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
	    // on a cache miss.
	    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    webSettings.setAllowFileAccess(true);
	    webSettings.setNeedInitialFocus(true);

		WebViewClient webViewClient = new AboutWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		webView.requestFocusFromTouch();

		// 加载页面
		loadContentPage();
	}


	// 根据itemType加载不同页面
	private void loadContentPage() {
		try {
			// For example, "about" sets the about title and loads Geft.getYBZ() plus
			// "demos/attach/about.html". An item matching no key loads nothing and keeps the
			// default title.
			if (itemType.equals("vertion")) {
				// 版本特性
				titleView.setText("版本特性");
				webView.loadUrl(Geft.getYBZ() + "beta/index.html");
			} else if (itemType.equals("about")) {
				// 关于暴走漫画
				titleView.setText("关于暴走漫画");
				webView.loadUrl(Geft.getYBZ() + "demos/attach/about.html");
			} else if (itemType.equals("focus")) {
				// 关注暴走漫画
				titleView.setText("关注暴走漫画");
				webView.loadUrl(Geft.getYBZ() + "demos/attach/care.html");
			} else if (itemType.equals("user_agreement")) {
				// 常见问题答疑
				titleView.setText("常见问题答疑");
				webView.loadUrl(Geft.getYBZ() + "wiki/Agreement.html");
			} else if (itemType.equals("nimabi")) {
				// 尼玛币&勋章
				titleView.setText("尼玛币&勋章");
				webView.loadUrl(Geft.getYBZ() + "wiki/wiki_money.html");
			} else if (itemType.equals("find_pwd_question")) {
				// 找回密码答疑
				titleView.setText("常见问题答疑");
				// This branch alone builds its URL from Geft.getMBZ() and adds a query string.
				webView.loadUrl(Geft.getMBZ() + "faqs?genre=login");
			}
		}  catch (Exception e) {  
            e.printStackTrace();  
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the WebView once the activity itself has been torn down.
		webView.destroy();
	}
	/*
	 * 系统监听  管控键 ;
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True only when the WebView consumed the back key. For example, after one link is
		// followed from the loaded page, the first back returns to that page and the second
		// reaches super, which by default leaves the activity.
		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 返回键和webView能后退
			webView.goBack();
			flag = true;
		}

		return flag ? flag : super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only the title-bar back button is registered with this listener in initViews.
			case R.id.my_back_btn:
				finish();
			break;
	
			default:
				break;
		}
		
	}
}
