/*
 * Turns comics already downloaded to device storage back into database records, then reports what
 * it found. Handling runs in two phases. The first asks both databases to export their data, and a
 * return value of 1 from either posts a notification through showNotification. The second walks
 * every readable storage's comics folder. It rebuilds comic records through parseComicFile and
 * saveComicAndVolumes, and download rows through buildSectionValues. A SparseIntArray keyed by
 * comic ID tallies sections for the final status message.
 */
package com.lorrono.library.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.lorrono.library.MyComicActivity;
import com.lorrono.library.R;
import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.model.Comic;
import com.lorrono.library.model.ComicDetail;
import com.lorrono.library.model.ExportSections;
import com.lorrono.library.model.Section;
import com.lorrono.library.provider.ComicContracts.ComicTable;
import com.lorrono.library.provider.VolumeContracts.VolumeTable;
import com.lorrono.library.util.FileUtils;
import com.lorrono.library.util.StorageManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class LoadDownloadComicsService extends IntentService {
	
	/**
	 * Set by the first intent handled; any later intent reaching this same instance returns at
	 * once without doing anything.
	 */
	private boolean importStarted = false;

	public LoadDownloadComicsService() {
		super("LoadDownloadComics");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Set on every start before delegating, so if the process dies while onHandleIntent is
		// running, the intent is delivered again rather than dropped.
		setIntentRedelivery(true);
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if(!importStarted){
			importStarted = true;
		}else{
			return;
		}
		//导出漫画列表
		ComicDatabase comicDatabase = null;
		DownloadDatabase downloadDatabase = null;
		try {
			showStatus("阅读助手", "正在处理下载的漫画数据...", true, false);
			comicDatabase = new ComicDatabase(getApplicationContext());
			// The download database is only consulted when the comic export does not return 1, so
			// at most one notification is posted per run.
			if(comicDatabase.queryComicForExport(getApplicationContext()) == 1){
				showNotification("阅读助手", "是时候清理系统了");
			}else{
				downloadDatabase = new DownloadDatabase(getApplicationContext());
				if(downloadDatabase.queryFinishedDownloadForExport(getApplicationContext()) == 1){
					showNotification("阅读助手", "是时候清理系统了");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(comicDatabase != null){
				comicDatabase.close();
			}
			if(downloadDatabase != null){
				downloadDatabase.close();
			}
		}
		//扫描已下载的漫画目录
		String status = "";
		try{
			showStatus("阅读助手", "正在扫描已下载的漫画数据...", true, false);
			SparseIntArray comicVolume = new SparseIntArray();
			// The same variable may still point at the database closed in the first phase, so it
			// is replaced with a fresh one here before any insert.
			downloadDatabase = new DownloadDatabase(getApplicationContext());
			StorageManager sm = StorageManager.getInstance();
			List<String> storageList = java.util.Arrays.asList(sm.getStorageDirectories4Read(getApplicationContext()));
			for (String storage : storageList) {
				File downloadComics = new File(sm.getComicsFolder(storage));
				if(downloadComics.exists()){//直接查询comic目录 获得漫画列表
					File[] comicDirs = downloadComics.listFiles();
					if(comicDirs != null){
						//遍历comic目录 查询漫画的分卷
						for (File comicDir : comicDirs) {
							// The folder name is used as the comic ID; Integer.valueOf below
							// throws for a non-numeric name, which ends the whole scan in the
							// outer catch.
							String comicID = comicDir.getName();
							File[] volumeDirs = comicDir.listFiles();
							if(volumeDirs == null || volumeDirs.length < 1){
								continue;
							}
							int sectionCount = 0;
							for (File volumeFile : volumeDirs) {
								String volumeName = volumeFile.getName();
								if(volumeFile.isDirectory()){//逐个 查找元数据json文件
									// A volume folder holding exactly one entry is skipped without
									// reading any metadata.
									if(volumeFile.list().length == 1){
										continue;
									}
									
									String[] volumeMetaFiles = volumeFile.list(new FilenameFilter() {
										@Override
										public boolean accept(File dir, String filename) {
											return filename.endsWith(".txt");
										}
									});
									
									if(volumeMetaFiles == null || volumeMetaFiles.length <= 0){
										continue;
									}
									
									for (String volumeMetaFile : volumeMetaFiles) {
										// Only a .txt file whose name starts with the volume
										// folder's name counts, and the break below stops after
										// the first such file even when it yields no row.
										if(!volumeMetaFile.startsWith(volumeName)){
											continue;
										}
										
										ContentValues cv = buildSectionValues(downloadComics.getAbsolutePath(), comicID, volumeName);
										if(cv != null){
											sectionCount++;
											// The running count is stored, so after a comic's last
											// volume the entry holds that comic's total. The
											// counter restarts for each folder, so a comic ID
											// found under two storages keeps the later storage's
											// count.
											comicVolume.put(Integer.valueOf(comicID), sectionCount);
											downloadDatabase.insert(cv);
										}
										break;
									}
								}else{
									//file
									if(volumeName.startsWith(comicID)){//查找以所属漫画ID开头的元数据文件
										//加载元数据文件
										boolean loadComicFileFailed = parseComicFile(volumeFile,Integer.valueOf(comicID));
										// A comic metadata file that is empty or fails to parse
										// stops the scan of the remaining entries in this comic
										// folder.
										if(loadComicFileFailed){
											break;
										}
									}
								}
							}
							
						}
					}
				}
			}
			int volumeCount = 0;
			// Sums the per-comic counts; for example {12→3, 40→2} gives 5 sections across 2 comics
			// for the status text.
			for(int i = 0; i < comicVolume.size(); i++){
				volumeCount += comicVolume.get(comicVolume.keyAt(i));
			}
			status = "发现已下载"+comicVolume.size()+"部漫画的"+volumeCount+"个章节";
		}catch (Exception e) {
			e.printStackTrace();
			showStatus("阅读助手", "扫描失败", false, true);
			status = "";
		}finally{
			if(downloadDatabase != null){
				downloadDatabase.close();
			}
		}
		showStatus("阅读助手", status, false, true);
	}
	
	
	/**
	 * Returns true when the file is empty or parsing throws. It returns false on success and also
	 * when Gson yields null, in which case nothing is saved.
	 */
	private boolean parseComicFile(File file, int id) {
		boolean loadError = true;
		String json = FileUtils
				.loadContentFromFile(getApplicationContext(),file.getAbsolutePath());
		if(!TextUtils.isEmpty(json)){
			try {
				Gson gson = new Gson();
				ComicDetail comicDetail = gson.fromJson(json, ComicDetail.class);
				 if (comicDetail != null) {
					 // sync is false here, so this path never fires the volume-table change
					 // notification.
					 saveComicAndVolumes(comicDetail.getComic(),
								comicDetail.getSections(),id, false);
				 }
				 loadError = false;
			} catch (Exception e) {
				loadError = true;
				e.printStackTrace();
			}
		}
		return loadError;
	}
	
	
	/**
	 * Reads comicFolder/comicName/sectionName/sectionName.txt and maps it to a download row. It
	 * returns null when the file is empty, lists no pictures, or any step throws, such as a
	 * missing picture list.
	 */
	private ContentValues buildSectionValues(String comicFolder, String comicName, String sectionName){
		ContentValues cv = null;
		String sectionMetaFilePath = comicFolder + File.separator + comicName + File.separator + sectionName + File.separator + sectionName +".txt";
		String content = FileUtils.loadContentFromFile(getApplicationContext(), sectionMetaFilePath); 
		if(!TextUtils.isEmpty(content)){
			try {
				Gson gson = new Gson();
				ExportSections exportSections = gson.fromJson(content, ExportSections.class);
				if(exportSections.getPictures().size() > 0){
					String urls = gson.toJson(exportSections.getPictures());
					cv = new ContentValues();
					cv.put("comic_id", comicName);
					cv.put("comic_name", "");
					cv.put("section_id", sectionName);
					cv.put("section_name", exportSections.getSection_name());
					cv.put("status", 0);
					cv.put("total", exportSections.getTotal());
					// current is set equal to total, so each restored section is recorded with
					// every picture counted.
					cv.put("current", exportSections.getTotal());
					cv.put("urls", urls);
					cv.put("sort_id", exportSections.getSort_id());
					cv.put("headers", "");
				}
				
			} catch (Exception e) {
				cv = null;
				e.printStackTrace();
			}
		}
	
		return cv;
	}
	
	
	/**
	 * Returns true only when insertComic reports a positive row ID; a null comic returns false
	 * without touching the database.
	 */
	private boolean saveComicRecord(ComicDatabase comicDatabase, Comic comic) {
		boolean saveSuccess = false;
		if (comic != null) {
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(ComicTable.CONTENT_URI,
						new String[] { "comic_id" },
						"comic_id=?",
						new String[] { String.valueOf(comic.getId()) }, null);
				
					ContentValues cv = new ContentValues();
					cv.put("comic_name", comic.getName());
					cv.put("author", comic.getAuthor());
					cv.put("category_name", comic.getCategory_name());
					cv.put("description",
							comic.getIntroduction());
					cv.put("cover", comic.getCover_img());
					cv.put("new_volume",
							comic.getLast_volume());
					cv.put("isfinished", comic.getFinished());
					cv.put("hand",comic.getHand());
					cv.put("topic_count",
							comic.getTopic_count());
					cv.put("volume_update",comic.getLast_volume_updated_at());
					cv.put("sections", "");

					long id = comicDatabase.insertComic(cv, String.valueOf(comic.getId()));
					saveSuccess = id > 0 ? true : false;

			} catch (Exception e) {
				saveSuccess = false;
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		
		return saveSuccess;
	}
	
	/**
	 * Does nothing when sections is null. Otherwise it saves the comic record, then inserts the
	 * volumes under ID h whatever the comic save returned, and closes the database even if an
	 * insert throws.
	 */
	private void saveComicAndVolumes(Comic comic, List<Section> sections,
			int h, boolean sync) {
		
		if (sections != null) {
			ComicDatabase comicDatabase = null;
			try {
				comicDatabase = new ComicDatabase(getApplicationContext());
				saveComicRecord(comicDatabase, comic);
				boolean saveVolumesSuccess = comicDatabase
						.insertVolumes(sections, h);
				if (saveVolumesSuccess && sync) {
					getContentResolver().notifyChange(VolumeTable.CONTENT_URI,
							null);
				}
			} finally {
				if (comicDatabase != null) {
					comicDatabase.close();
				}
			}
		}
	}
	
	
	private void showStatus(String title, String msg, boolean loading,
			boolean animate) {
		
	}
	
    private void showNotification(String title, String msg) {
    	NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
        .setSmallIcon(R.drawable.icon)
        .setAutoCancel(true)
        .setContentTitle(title)
        .setContentText(msg);

	    notificationBuilder.setContentIntent(createContentIntent());
	
	    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    // A fixed ID is used, so a later call replaces the earlier notification instead of adding
	    // another.
	    nm.notify(97, notificationBuilder.build());
    }

    private PendingIntent createContentIntent() {
    	Intent intent = new Intent(this, MyComicActivity.class);
    	intent.putExtra("tab", 1);
    	// Tapping the notification opens MyComicActivity with the extra tab=1. FLAG_UPDATE_CURRENT
    	// makes a pending intent that already exists take this intent's extras.
    	return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
}
