/*
 * Review screen for one Article that arrives as the "factory.pend.article" intent extra. onCreate
 * reads the article, inflates the layout, creates pendingImages, registers refreshReceiver for
 * REFRESH and then calls initViews. initViews wires the buttons, shows the pending or decided
 * state, and fills in the text and cover image. The pend and deny buttons broadcast
 * "FactoryActivity.next" with a result code and also submit a ticket; post broadcasts -1 and
 * submits nothing. onDestroy broadcasts "FactoryActivity.finish", unregisters the receiver and
 * clears the image loader's memory cache.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.ImageLoader;
import com.sky.manhua.util.TicketRequest;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.entity.Article;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 待审核界面
 */
public class PendActivity extends Activity implements View.OnClickListener {
	public static final String REFRESH = "PendActivity.refresh";
	public static final String PROGRESS_TAG = "progress";
	/**
	 * PASSED and NOT_PASSED are sent as the "result" extra and compared with getPendResult; -1
	 * marks an article with no verdict yet.
	 */
	public static final int PASSED = 134217729;
	public static final int NOT_PASSED = 134217730;
	RelativeLayout headerLayout;
	ImageView coverImage;
	ProgressBar progressBar;
	ScrollView scrollView;
	Article article;
	private ImageView resultIcon;
	private LinearLayout pendingLayout;
	private RelativeLayout resultLayout;
	/**
	 * Maps an image URL to its default resource id while that URL is being loaded, so a second
	 * request for the same URL starts no new load.
	 */
	Map pendingImages;
	long lastClickTime;


	protected BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH);
		registerReceiver(refreshReceiver, filter);
	}

	

	/**
	 * Does nothing unless the network is available and a user is logged in. verdict is 1 from the
	 * pend button and -1 from deny.
	 */
	private static void submitTicket(int verdict, int articleId) {
		if (AppUtils.isNetworkAvailable(ApplicationContext.mContext)
				&& ApplicationContext.user != null) {
			String url = "https://api.service.example/groups/19/tickets.app?ticket[article_id]="
					+ articleId
					+ "&ticket[ticket_type_id]="
					+ verdict
					+ "&client_id=YOUR_CLIENT_ID"
					+ "&access_token="
					+ ApplicationContext.user.getToken()
					+ "&user_id=" + ApplicationContext.user.getUid();
			TicketRequest request = new TicketRequest();
			request.loadPendingResult(url);
		}
	}

	/**
	 * Scales the height to the screen width and keeps the aspect ratio: a 400x300 image on a
	 * 1080-pixel-wide display gets 1080*300/400 = 810. The image width must be nonzero.
	 */
	private void adjustImageSize(Article data, ImageView coverImage) {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int dstHeight = (int) (((float) data.getImageHeight() * width) / data
				.getImageWidth());

		android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
				width, dstHeight);
		p.gravity = Gravity.CENTER;
		coverImage.setLayoutParams(p);
	}

	/**
	 * The view's tag records which URL it now expects. A non-null drawable from the loader is
	 * shown at once and its URL leaves the pending map; otherwise the view stays transparent.
	 */
	final void loadImage(String url, int defaultId, ImageView imageView) {
		LogUtil.i("test", "待审页面: 图片地址" + url);
		imageView.setTag(url);
		// The URL already has a load in progress, so only the transparent placeholder is set.
		if (pendingImages.containsKey(url)) {
			imageView.setImageResource(android.R.color.transparent);
		} else {
			pendingImages.put(url, defaultId);

			Drawable d = ImageLoader.getInstance().loadDrawable(url, defaultId,
					new DrawableLoadCallback(this));
			if (d != null) {
				pendingImages.remove(url);
				imageView.setImageDrawable(d);
				d.setCallback(null);
			} else {
				imageView.setImageResource(android.R.color.transparent);
			}
		}
	}

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		findViewById(R.id.leftButton).setOnClickListener(this);
		headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
		coverImage = (ImageView) findViewById(R.id.cover_image);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		resultIcon = (ImageView) findViewById(R.id.result_icon);
		pendingLayout = (LinearLayout) findViewById(R.id.pending_layout);
		resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
		
		findViewById(R.id.pend).setOnClickListener(this);
		findViewById(R.id.deny).setOnClickListener(this);
		findViewById(R.id.post).setOnClickListener(this);
		// The article extra must be present: the lines after this call use article without a null
		// check.
		updateResultView();
		TextView textView = (TextView) findViewById(R.id.text);
		textView.setText(article.getContent());

		progressBar.setProgress(1);
		adjustImageSize(article, coverImage);
		// The article id is passed as the default id.
		loadImage(article.getPicUrl(), article.getId(), coverImage);

	}

	/**
	 * A result of -1 shows the pending buttons, PASSED or NOT_PASSED shows the result icon, and
	 * any other value leaves visibility unchanged.
	 */
	final void updateResultView() {
		if (article != null) {
			if (article.getPendResult() == -1) {
				pendingLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
			} else if (article.getPendResult() == PASSED) {
				pendingLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				resultIcon.setImageResource(R.drawable.ic_passed);
			} else if (article.getPendResult() == NOT_PASSED) {
				pendingLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				resultIcon.setImageResource(R.drawable.ic_not_passed);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The three action buttons share one lastClickTime. For example, pend at 5000 ms followed
		// by deny at 5800 ms gives a gap of 800, which is not over 1000, so the deny click is
		// ignored.
		long cuttentTime = System.currentTimeMillis();
		int id = v.getId();
		switch (id) {
		case R.id.pend:
			if ((cuttentTime - lastClickTime) > 1000) {
				lastClickTime = cuttentTime;
				Intent intent = new Intent("FactoryActivity.next");
				intent.putExtra("result", PASSED);
				sendBroadcast(intent);
				submitTicket(1, article.getId());
			}
			break;
		case R.id.deny:
			if ((cuttentTime - lastClickTime) > 1000) {
				lastClickTime = cuttentTime;
				Intent intent = new Intent("FactoryActivity.next");
				intent.putExtra("result", NOT_PASSED);
				sendBroadcast(intent);
				submitTicket(-1, article.getId());
			}
			break;
		case R.id.post:
			if ((cuttentTime - lastClickTime) > 1000) {
				lastClickTime = cuttentTime;
				Intent intent = new Intent("FactoryActivity.next");
				intent.putExtra("result", -1);
				sendBroadcast(intent);
			}
			break;
		case R.id.leftButton:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		// Read before initViews, which needs the article.
		article = getIntent().getParcelableExtra("factory.pend.article");
		setContentView(R.layout.pend_activity);
		// Must exist before initViews, because loadImage uses it.
		pendingImages = new HashMap();
		registerRefreshReceiver();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Sends the finish broadcast before the receiver is unregistered and the loader cache is
		// cleared.
		Intent i = new Intent("FactoryActivity.finish");
		sendBroadcast(i);
		unregisterReceiver(refreshReceiver);
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	

	
}
