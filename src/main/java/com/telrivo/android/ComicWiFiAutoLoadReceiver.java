/*
 * Reacts to connectivity broadcasts. On an available network whose type name is WIFI, it restarts
 * pending comic and movie downloads, each only when that download state reports current id 0 and
 * the comic_wifi_auto_load preference, default true, is on. With no active network, it sets each
 * stop-all flag and tells each registered download listener to stop its current id. Resuming reads
 * the pending rows from the database and sends one download service start per row.
 */
package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.AppState;
import com.sky.manhua.util.MovieDownloadState;

import common.storage.DownloadDirs;

import java.util.ArrayList;
import java.util.HashMap;

public class ComicWiFiAutoLoadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.i("ComicWiFiAutoLoadReceiver", "ComicWiFiAutoLoadReceiver"+action);
		// Any other action is only logged.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectMgr = (ConnectivityManager) ApplicationContext.mContext
			.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				String typeName = activeNetInfo.getTypeName();
				Logger.i("ComicWiFiAutoLoadReceiver", "当前网络名称："+typeName);
				// The type name must equal WIFI exactly. Both the comic and movie checks read the
				// same preference key.
				if ("WIFI".equals(typeName)&&AppState.getServiceCurrLoadingId() == 0 && ApplicationContext.sharepre.getBoolean("comic_wifi_auto_load", true)) {
					Logger.i("ComicWiFiAutoLoadReceiver", "自动开始下载_漫画");
					resumeComicDownloads();
				}
				if ("WIFI".equals(typeName)&&MovieDownloadState.getServiceCurrLoadingId() == 0 && ApplicationContext.sharepre.getBoolean("comic_wifi_auto_load", true)) {
					Logger.i("ComicWiFiAutoLoadReceiver", "自动开始下载_视频");
					resumeMovieDownloads();
				}
			}else {
				Logger.i("ComicWiFiAutoLoadReceiver", "当前没有网络");
				// Each stop happens only if a listener is registered, and the stop-all flag is set
				// before onStopDownload is called.
				if (AppState.getServiceListener() != null) {
					Logger.i("ComicWiFiAutoLoadReceiver", "停止下载_漫画");
					AppState.setStopAll(true);
					AppState.getServiceListener().onStopDownload(
							AppState.getServiceCurrLoadingId());
				}
				if (MovieDownloadState.getServiceListener() != null) {
					Logger.i("ComicWiFiAutoLoadReceiver", "停止下载_视频");
					MovieDownloadState.setStopAll(true);
					MovieDownloadState.getServiceListener().onStopDownload(
							MovieDownloadState.getServiceCurrLoadingId());
				}
			}
		}else {
			Logger.i("ComicWiFiAutoLoadReceiver", "没有可用网络");
		}
	}

	private void resumeComicDownloads() {
		ArrayList<ComicInfoLoad> comicInfoLoadList = DbService.queryInfoLoadingList();
		// With nothing pending, the queue map and stop flag are left untouched.
		if (comicInfoLoadList == null || comicInfoLoadList.size() == 0)
			return;
		// A fresh map keyed by id replaces the old queue. It is filled, and the stop flag cleared,
		// before the first service start.
		AppState.setCurrQueueMap(new HashMap<>());
		for (int i = 0; i < comicInfoLoadList.size(); i++) {
			AppState.getCurrQueueMap().put(
					comicInfoLoadList.get(i).getId(),
					comicInfoLoadList.get(i));
		}
		AppState.setStopAll(false);
		// 漫画下载
		for (int i = 0; i < comicInfoLoadList.size(); i++) {
			ComicInfoLoad mInfoLoad = comicInfoLoadList.get(i);
			Intent downloadIntent = new Intent(ApplicationContext.mContext, ComicDownLoadService.class);
			downloadIntent.putExtra("downloadUrl", mInfoLoad
					.getLoadUrl());
			downloadIntent.putExtra("fileSaveDir", DownloadDirs
					.getComicDownLoadFileDire());
			downloadIntent.putExtra("infoId", mInfoLoad.getId());
			downloadIntent.putExtra("iconUrl", mInfoLoad.getLoadUrl());
			// The saved name joins the book name and the item name with an underscore.
			downloadIntent.putExtra("saveName", mInfoLoad.getBookName()
					+ "_" +  mInfoLoad.getName());
			downloadIntent.putExtra("date", "");
			ApplicationContext.mContext.startService(downloadIntent);
		}
	}
	private void resumeMovieDownloads() {
		ArrayList<MovieInfoLoad> movieLoadList = DbService.queryMovieLoadingList();
		if (movieLoadList == null || movieLoadList.size() == 0)
			return;
		// Movies get no queue map. Only the stop flag is cleared before each start.
		MovieDownloadState.setStopAll(false);
		for (int i = 0; i < movieLoadList.size(); i++) {
			MovieInfoLoad mInfoLoad = movieLoadList.get(i);
			MovieDownloadState.setStopAll(false);
			// 开启相应的下载
			Intent downloadIntent = new Intent(ApplicationContext.mContext, MovieDownLoadService.class);
			downloadIntent.putExtra("downloadUrl", mInfoLoad.getLoadUrl());
			downloadIntent.putExtra("fileSaveDir", DownloadDirs.getMovieDownLoadFileDire());
			downloadIntent.putExtra("infoId", mInfoLoad.getId());
			// The movie's content text becomes its saved file name.
			downloadIntent.putExtra("saveName", mInfoLoad.getContent());
			ApplicationContext.mContext.startService(downloadIntent);
		}
		
	}
}
