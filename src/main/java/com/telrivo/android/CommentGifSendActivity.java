/*
 * Previews a GIF picked for a comment, lets the user add text, and sends both by broadcast.
 * onCreate reads the url, size and optional local path from the intent, then sizes the preview to
 * the screen width and starts the load. GifLoadListener hands the bytes to GifView. The send
 * button broadcasts the url and text, broadcasts a second action and closes the screen; onDestroy
 * frees the movie.
 */
package com.telrivo.android;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.GifLoader;
import com.umeng.analytics.MobclickAgent;

public class CommentGifSendActivity extends BaseActivity implements View.OnClickListener{

	private byte[] gifData;
	private GifView gifView;
	private ProgressBar progressBar;
	private FrameLayout gifLayout;
	boolean gifLoaded = false;
	private EditText commentInput;
	
    private String gifUrl;
    private String localPath = null;
    private int gifWidth;
    private int gifHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppUtils.isNightMode()){
			// The theme is set after super.onCreate but before setContentView, so the inflated
			// layout uses the night or day style.
			setTheme(R.style.NightTheme);
		}else{
			setTheme(R.style.DayTheme);
		}
		setContentView(R.layout.activity_comment_gif_send);
		AppUtils.setSystemBarAppColor(this);
		readIntentExtras();
        initViews();
        loadGif(gifUrl);
	}
	
	/**
	 * Reports that this activity picks its own theme, matching the setTheme call in onCreate.
	 */
	protected boolean hasOwnTheme() {
		return true;
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		gifUrl = intent.getStringExtra("url");
		// Missing width or height extras default to 0.
		gifWidth = intent.getIntExtra("width", 0);
		gifHeight = intent.getIntExtra("height", 0);
		localPath = intent.getStringExtra("path");
	}

	private void initViews() {
        commentInput = (EditText) findViewById(R.id.msg_input);
        
		((TextView)findViewById(R.id.my_title_tv)).setText("详情");
		TextView back = (TextView)findViewById(R.id.my_back_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		gifView = (GifView)findViewById(R.id.gif_view);
		gifView.setOnClickListener(this);
		((TextView)findViewById(R.id.send_comment_gif)).setOnClickListener(this);
		
        progressBar = (ProgressBar) findViewById(R.id.gif_view_progressBar);
        gifLayout = (FrameLayout)findViewById(R.id.gif_layout);
       
	}

	/**
	 * 按屏幕宽度缩放显示区域，优先从本地路径加载，失败时再按url加载
	 * @param url
	 */
	private void loadGif(String url) {
		// With no network the screen closes at once, without trying the local path.
		if(!AppUtils.isNetworkAvailable(ApplicationContext.mContext)){
			AppUtils.showToast("你的网络正在开小差儿");
			finish();
			return;
		}
		Matrix matrix = new Matrix();
		// Scales the GIF to the screen width. For example, a 1080-pixel screen and a 360x240 GIF
		// give a scale of 3 and a 1080x720 frame. The width extra must be positive, since with 0
		// the float division gives infinity.
		float scale = ApplicationContext.dWidth/(float)gifWidth;
		matrix.postScale(scale,scale);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)gifLayout.getLayoutParams();
		layoutParams.width = (int) (gifWidth*scale);
		layoutParams.height = (int) (gifHeight*scale);
		gifLayout.setLayoutParams(layoutParams);
		// The url with the listed punctuation replaced by underscores, passed to the loader
		// alongside the url itself.
		String fixedurl = AppUtils.stringReplace(url, "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%;*（）——+|{}【】‘；：”“’，、？]","_");
		progressBar.setVisibility(View.VISIBLE);
		if(localPath==null) {
		    gifData = GifLoader.getInstance().loadGif(url, fixedurl, new GifLoadListener(),true);
		} else {
		    gifData = GifLoader.getInstance().loadGif(localPath, new GifLoadListener(),true);
		    if(gifData == null) {
		        gifData = GifLoader.getInstance().loadGif(url, fixedurl, new GifLoadListener(),true);
	        }
		}
		
	}
	
	String gifFileName;
	public class GifLoadListener implements GifLoader.GifCallback{

		@Override
		public void imageLoaded(byte[] imageByte, String path) {
			// A null result is ignored, so the progress bar stays visible. Only a non-null result
			// marks the GIF loaded and starts playback at screen width.
			if(imageByte!=null){
				gifData = imageByte;
				gifLoaded = true;
				gifFileName = path;
				gifView.initMovie(gifData,ApplicationContext.dWidth);
				progressBar.setVisibility(View.GONE);
			}
			
		}

		@Override
		public void onUpdate(int progress, String path) {
			
		}

	  
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.send_comment_gif:{
			Analytics.homePageEvent("首页-动图图片的使用数");
			Intent sendGif = new Intent();
			// The original url is sent even when the preview came from the local path, together
			// with the text typed so far.
			sendGif.setAction("telrivo.send_gif_comment");
			sendGif.putExtra("gif_url", gifUrl);
			sendGif.putExtra("gif_text", commentInput.getText().toString());
			sendBroadcast(sendGif);
			
			Intent mIntent = new Intent();
			// A second broadcast action is sent before this screen closes itself.
			mIntent.setAction("telrivo.finish_gif_main_activity");
			sendBroadcast(mIntent);
			finish();
			break;
		}
		default:
			break;
		}
	}
	
	private void releaseGif(){
		if(gifView!=null){
			gifView.cleanMovie();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The movie is freed after super.onDestroy; the null check covers a destroy before
		// initViews ran.
		releaseGif();
	}

	

 
}
