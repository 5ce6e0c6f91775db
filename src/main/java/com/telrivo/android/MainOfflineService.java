package com.telrivo.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainOfflineService extends IntentService {

	/**
	 * One static thread shared by all instances, so downloads run one at a time in submission
	 * order.
	 */
	private static ExecutorService downloadExecutor = Executors.newFixedThreadPool(1);//可重用固定线程数的线程池

	private static final String TAG = "MainOfflineService";

	public MainOfflineService() {
		super("MainOfflineService");
	}

	final boolean isOnWifi(){
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		if (null != networkInfo && networkInfo.isAvailable()) {
			// An exact match against "WIFI"; no active or available network gives false.
			return networkInfo.getTypeName().equals("WIFI");
		} else {
			return false;
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing "index" extra gives position 0.
		int downloadPosition = intent.getIntExtra("index", 0);
		// This returns right after queueing, so the work outlives onHandleIntent on the executor.
		downloadExecutor.execute(new OfflineDownloadTask(this, downloadPosition));
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
