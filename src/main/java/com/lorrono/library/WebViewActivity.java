/*
 * Shows a web page in a WebView whose URL comes from the launching intent's data URI, under a
 * title bar with a back button and a share button. onCreate finds the views, configures the
 * WebView in initWebView and builds the share grid in getSocialService before it loads the URL.
 * initWebView sets a user agent that registerPush builds from the package version code, and
 * installs the chrome, page and download handlers. Whether the share panel is open is held in
 * shareVisible: isProgressViewsBound toggles it for the share and cancel buttons, and
 * dispatchTouchEvent closes it on a tap outside the panel. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.lorrono.library;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrono.library.util.DisplayUtils;

import de.greenrobot.event.EventBus;

public class WebViewActivity extends BaseShareFragmentActivity implements View.OnClickListener {
    WebView webView;
    TextView titleView;
    private TextView shareButton;
    private GridView shareGridView;
    private SimpleAdapter shareAdapter;
    private boolean shareVisible;
    private ViewGroup shareLayout;
    private View titleBar;
    ProgressBar progressBar2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        EventBus.getDefault().register(this);
        setNightMode(findViewById(R.id.container));
        webView = (WebView) findViewById(R.id.webview);
        progressBar2 = (ProgressBar) findViewById(R.id.progressbar);

        findViewById(R.id.back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        shareButton = (TextView) findViewById(R.id.title_bar_right_button);
        // The share button shows an icon glyph rather than words, so it needs the icon font from
        // assets to render.
        shareButton.setTypeface(Typeface.createFromAsset(getAssets(), "iconfont.ttf"));
        shareButton.setText(getResources().getString(R.string.icons_article_share));
        shareButton.setOnClickListener(this);
        titleBar = findViewById(R.id.title_bar);
        // Must run after webView is found and before loadUrl below, so the user agent and clients
        // already apply to the first page load.
        initWebView();
        // Builds the share grid and sets shareLayout, which dispatchTouchEvent and
        // isProgressViewsBound both read.
        getSocialService();

        Intent intent = getIntent();
        // A missing intent or an intent without data leaves uri null; then only a short toast
        // appears and no page loads.
        Uri uri = intent != null ? intent.getData() : null;
        if (uri != null) {
            webView.loadUrl(uri.toString());
        } else {
            Toast.makeText(this, "链接不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside the open share panel (below the title bar) closes it
        if (ev.getAction() == MotionEvent.ACTION_DOWN && shareLayout != null) {
            // The panel sits at the bottom of the screen, so the test takes taps between the title
            // bar and the panel's top edge. With a screen height of 1920, a 600 px panel and a 144
            // px title bar, a tap at y=1000 closes the panel, while y=1500 (inside it) or y=100
            // (on the bar) does not. The event is still passed on below, so the page also receives
            // the tap.
            if (ev.getY() < DisplayUtils.getScreenHeight(this) - shareLayout.getHeight()
                    && ev.getY() > titleBar.getHeight() && shareVisible) {
                hideViewToBottom(shareLayout);
                shareVisible = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // If the package lookup fails, registerPush returns null and that is what is passed here.
        webSettings.setUserAgentString(registerPush());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setWebViewClient(new WebViewClientImpl(this));

        webView.setDownloadListener(new DownloadHandler(this));
    }

    private String registerPush() {
        String baodianUA = null;
        String pkgName = getPackageName();
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(pkgName, 0);
            // For example, a version code of 57 yields "BaoDianComic/57".
            baodianUA = "BaoDianComic/" + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return baodianUA;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();

        } else if (id == R.id.title_bar_right_button) {
            isProgressViewsBound();

        } else if (id == R.id.cancel_share) {
            isProgressViewsBound();
        }
    }

    /**
     * Shared by the share button and the cancel button, so either one opens the panel when it is
     * closed and closes it when it is open.
     */
    final void isProgressViewsBound() {
        if (shareVisible) {
            hideViewToBottom(shareLayout);
        } else {
            showViewFromBottom(shareLayout);
        }
        // The flag is flipped after the animation call, so it always records the state the last
        // call moved the panel to.
        shareVisible = !shareVisible;
    }

    private void getSocialService() {
        initShareItems(false);
        findViewById(R.id.cancel_share).setOnClickListener(this);
        shareLayout = (ViewGroup) findViewById(R.id.share_layout);
        // Each map in shareItems supplies the "icon" and "name" values bound to the image and text
        // views of list_item_share; initShareItems fills that list just above.
        shareAdapter = new SimpleAdapter(getApplicationContext(), shareItems,
                R.layout.list_item_share, new String[]{"icon", "name"}, new int[]{
                R.id.image, R.id.text});
        shareGridView = (GridView) findViewById(R.id.share_gridview);
        shareGridView.setAdapter(shareAdapter);
        shareGridView.setOnItemClickListener(new ShareItemClickListener(this));
    }

}
