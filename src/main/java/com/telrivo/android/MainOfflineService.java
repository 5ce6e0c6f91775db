/*
 * An IntentService that reads the index extra from each queued intent and runs an
 * OfflineDownloadTask for that position; isOnWifi reports whether the active network is Wi-Fi.
 */
package com.telrivo.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MainOfflineService extends IntentService {

	private static final String TAG = "MainOfflineService";

	public MainOfflineService() {
		super("MainOfflineService");
	}

	/**
	 * Returns false when there is no active network or it is unavailable; otherwise it returns
	 * true only for the type name "WIFI".
	 */
	final boolean isOnWifi(){
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		if (null != networkInfo && networkInfo.isAvailable()) {
			return networkInfo.getTypeName().equals("WIFI");
		} else {
			return false;
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing index extra defaults to 0.
		int downloadPosition = intent.getIntExtra("index", 0);
		// Runs on this service's worker thread, so the service stays alive until the download ends.
		new OfflineDownloadTask(this, downloadPosition).run();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
