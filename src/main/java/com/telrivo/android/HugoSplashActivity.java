/*
 * Shows one ad passed as JSON in the "ad" intent extra, either as an image or as HTML in a
 * WebView, with a 5-second countdown before it opens MainTabHostActivity. The Handler field drives
 * the countdown. The skip text, an image tap or a link tap in the HTML all clear the pending
 * messages and call jumpToMain. Taps also open the ad's link in an external viewer and request
 * every click-tracking URL. View-tracking URLs are requested once when the screen is created.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.allelin.hugo.device.HugoDevice;
import com.allelin.hugo.util.HttpUtil;

public class HugoSplashActivity extends Activity {
	WebView webView;
	ImageView adImageView;
	TextView jumpView;
	
	/**
	 * adJson is parsed from the extra, and adItem is the first entry of its "ads" array; the click
	 * handlers read adItem later.
	 */
	JSONObject adJson;
	JSONObject adItem;

	/**
	 * Ad images are cached on disc but not in memory.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.cacheOnDisc(true)
	.cacheInMemory(false)
	.build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hugo_splash);
		adJson = JSON.parseObject(getIntent().getStringExtra("ad"));
		webView = (WebView)findViewById(R.id.webview);
		adImageView = (ImageView)findViewById(R.id.image);
		jumpView = (TextView)findViewById(R.id.jump);
		WebSettings webSettings = webView.getSettings();
		   webSettings.setSupportZoom(true);
		   webSettings.setJavaScriptEnabled(true);
		   webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		   webSettings.setAppCacheEnabled(false);
		   webSettings.setBuiltInZoomControls(true);
		   webSettings.setUseWideViewPort(true);  
		   webSettings.setLoadWithOverviewMode(true);  
		   webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		   webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		   webSettings.setUseWideViewPort(true);
		webView.setWebViewClient(new SplashWebViewClient());
		// Expects "ads" to hold at least one entry.
		adItem = adJson.getJSONArray("ads").getJSONObject(0);
		String adm = adItem.getString("adm");
		// With no "adm" markup the image from "imageUrl" is shown; otherwise the markup is
		// rendered as HTML and the image is hidden.
		if(adm==null || TextUtils.isEmpty(adm)){
			adImageView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(adItem.getString("imageUrl"), adImageView,displayOptions);
		}else{
			webView.loadDataWithBaseURL(null, adm, "text/html", "utf-8", null);
			adImageView.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.VISIBLE);
		}
		
		jumpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the queue stops the countdown from also firing jumpToMain; arg1 -1
				// marks an immediate skip.
				handler.removeCallbacksAndMessages(null);
				Message message = new Message();
				message.arg1 = -1;
				handler.sendMessage(message);
			}
		});
		adImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeCallbacksAndMessages(null);
				jumpToMain();
				// The ad's "clickUrl" is opened with a browsable VIEW intent after the main screen
				// is started.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(adItem.getString("clickUrl")));  
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
		        startActivity(intent);
		        HugoDevice hugoDevice = HugoDevice.newInstance();
				// Each "clickTracks" URL is requested with the device IP, user agent and app
				// bundle.
				for(int j=0; j<adItem.getJSONArray("clickTracks").size();j++){
					String trackUrl = adItem.getJSONArray("clickTracks").getString(j);
					HttpUtil.Get(hugoDevice.getIp(), hugoDevice.getUa(), hugoDevice.getAppBundle(),trackUrl,null);
				}
			}
		});
		
		// View tracking fires once per onCreate, whichever display path was taken.
		HugoDevice hugoDevice = HugoDevice.newInstance();
		for(int j=0; j<adItem.getJSONArray("viewTracks").size();j++){
			String trackUrl = adItem.getJSONArray("viewTracks").getString(j);
			HttpUtil.Get(hugoDevice.getIp(), hugoDevice.getUa(), hugoDevice.getAppBundle(),trackUrl,null);
		}
		
		// Starts the countdown at 5 seconds.
		Message message = new Message();
		message.arg1 = 5;
		message.what = 0;
		handler.sendMessage(message);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// -1 (skip) and 0 (countdown ended) both open the main screen. Trace: 5 shows "4s" and
			// re-posts 4 after 1000 ms, and so on until 0 jumps, about five seconds in all.
			if(msg.arg1==-1){
				jumpToMain();
			}else{
				if(msg.arg1==0){
					jumpToMain();
				}else{
					jumpView.setText(msg.arg1-1+"s ");
					Message message = Message.obtain(msg);
					message.arg1 = msg.arg1-1;
					handler.sendMessageDelayed(message, 1000);
				}	
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Removes pending ticks so none can start the main screen after the splash is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Finishing the splash keeps Back from returning to the ad.
	 */
	final void jumpToMain() {
		Intent intent = new Intent(HugoSplashActivity.this, MainTabHostActivity.class);
		startActivity(intent);
		HugoSplashActivity.this.finish();
	}
	
	private class SplashWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			handler.removeCallbacksAndMessages(null);
			jumpToMain();
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));  
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	        startActivity(intent);
	        HugoDevice hugoDevice = HugoDevice.newInstance();
			for(int j=0; j<adItem.getJSONArray("clickTracks").size();j++){
				String trackUrl = adItem.getJSONArray("clickTracks").getString(j);
				HttpUtil.Get(hugoDevice.getIp(), hugoDevice.getUa(), hugoDevice.getAppBundle(),trackUrl,null);
			}
	        return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Injected script caps every image at the page width with auto height, so ad images
			// fit the screen.
			view.loadUrl( "javascript:(function(){" +  
	                "var objs = document.getElementsByTagName('img'); " +  
	                "for(var i=0;i<objs.length;i++)  " +  
	                "{"  
	                + "var img = objs[i];       " +                    
	                    "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +  
	                "}" +  
	                "})()");  
		}
	}
}
