/*
 * A background service that downloads every face image of every category once, each into a
 * directory named after its category. It records completion in the "data" preferences. onStart
 * starts one worker thread unless the download_over flag is set or this instance already started
 * one. The thread loads the categories, downloads the images, sets the flag and stops the service.
 * Files that already exist are skipped, so a later run fetches only the missing ones.
 */
package com.telrivo.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.sky.manhua.maker.data.CategoryLoader;
import com.sky.manhua.maker.entity.FaceCategory;
import com.sky.manhua.maker.entity.FaceImage;
import com.sky.manhua.maker.net.Downloader;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.tool.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WifiDownFaceService extends Service {

	private SharedPreferences prefs;
	private Thread downloadThread;
	/**
	 * Guards against repeated onStart calls on the same instance. The preference flag only becomes
	 * true after the thread finishes.
	 */
	private boolean downloadStarted = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			if(!isDownloadOver() && !downloadStarted) { //未下载过，并且下载未开始
				downloadThread = new Thread() {
					public void run() {
						ArrayList<FaceCategory> categorys = loadCategories();
						downloadFaces(categorys);
						// The flag is written after the loop whatever the individual results, so
						// later starts skip downloading altogether.
						markDownloadOver();
						WifiDownFaceService.this.stopSelf();
						
					}
				};
				downloadThread.start();
				downloadStarted = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	final ArrayList<FaceCategory> loadCategories() {
		return new CategoryLoader().getCategorys();
	}
	
	final void downloadFaces(ArrayList<FaceCategory> categorys) {
		// A null or empty category list downloads nothing, but the caller still marks the download
		// as over.
		if(categorys != null && categorys.size() > 0) {
			for (int i = 0; i < categorys.size(); i++) {
				FaceCategory category = categorys.get(i);
				ArrayList<FaceImage> faces = category.getImages();
				for (int j = 0; j < faces.size(); j++) {
					FaceImage face = faces.get(j);
					if(!downloadFile(face.getUrl(), category.getName(), face.getName())) {
						//download failed
					}
				}
			}
		}
	}
	
	/**
	 * 把文件网络下载到本地
	 * @return 成功返回true, 失败返回false
	 */
	protected boolean downloadFile(String url, String dirName, String fileName) {
		// Returns true when the file already exists or the download succeeds. It returns false
		// only when Downloader throws IOException.
		boolean createNew = true;
		
		String path = DownloadPathHelper.getFaceDire(dirName);
		if(!FileUtils.isFileExist(fileName, path)) {
			FileUtils.creatSDDir(path);
			try {
				Downloader.downFile(url, path, fileName);
			} catch (IOException e) {
				createNew = false;
				try {
					// Deleting the partial file stops the existence check from treating it as
					// complete on a later run.
					FileUtils.deleteFile(path + File.separator + fileName);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return createNew;
	}
	
	private boolean isDownloadOver() {
		return prefs.getBoolean("download_over", false);
	}
	
	private void markDownloadOver() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("download_over", true);
		// commit writes synchronously; here it runs on the worker thread, not the main thread.
		editor.commit();
	}
}
