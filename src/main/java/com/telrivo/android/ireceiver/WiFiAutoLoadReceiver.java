/*
 * Reacts to connectivity-change broadcasts by halting downloads. A usable connection that is not
 * Wi-Fi stops every task in the downloader library's manager. Losing the network altogether does
 * the same, and also flags and stops the two app-side download managers through their registered
 * service listeners.
 */
package com.telrivo.android.ireceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.woblog.android.downloader.DownloadService;

import com.telrivo.android.ApplicationContext;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.DownloadManager;
import com.sky.manhua.tool.DownloadQueueManager;

public class WiFiAutoLoadReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			cn.woblog.android.downloader.callback.DownloadManager downloadManager = DownloadService.getDownloadManager(ApplicationContext.mContext);
			// Other actions are ignored. A null action throws here, and the catch below swallows
			// it.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connManager = (ConnectivityManager) ApplicationContext.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					String name = networkInfo.getTypeName();
					Logger.i("WiFiAutoLoadReceiver", "当前网络名称：" + name);
					// The type name must be exactly "WIFI", so mobile and every other type stop
					// downloads; on Wi-Fi nothing is resumed here.
					if (!name.equals("WIFI")) 
						downloadManager.stopAllDownload();
				} else {	
					// Each app-side manager is handled only when it has a listener, and its
					// stop-all flag is set before the listener is told which item is loading.
					if(DownloadManager.getServiceListener() != null){
						Logger.i("WiFiAutoLoadReceiver", "停止下载_视频");
						DownloadManager.setStopAll(true);
						DownloadManager.getServiceListener().onStopDownload(DownloadManager.getServiceCurrLoadingId());
					}
					if(DownloadQueueManager.getServiceListener() !=null){					
						DownloadQueueManager.setStopAll(true);
						DownloadQueueManager.getServiceListener().onStopDownload(DownloadQueueManager.getServiceCurrLoadingId());
					}
					downloadManager.stopAllDownload();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
