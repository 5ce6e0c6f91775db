package com.sky.manhua.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrivo.greendao.SmiliesDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情包下载记录（smilies 表）：下载进度、本地解压目录、排序
 */
public class SmiliesDao {
	static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "smilies.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE smilies (smilies_id INTEGER PRIMARY KEY, smilies_name TEXT, icon_url TEXT, package_url TEXT, local_url TEXT, cache_path TEXT, smilies_date TEXT, smilies_percent INTEGER, sort INTEGER, file_length INTEGER, load_length INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static Helper helper;
	private static Context helperContext;

	static synchronized SQLiteDatabase db(Context context) {
		Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
		if (helper == null || helperContext != app) {
			helperContext = app;
			helper = new Helper(app);
		}
		return helper.getWritableDatabase();
	}

	static String[] id(int smiliesId) {
		return new String[] { String.valueOf(smiliesId) };
	}

	static List<SmiliesDownloadInfo> query(Context context, String where, String[] args) {
		ArrayList<SmiliesDownloadInfo> list = new ArrayList<SmiliesDownloadInfo>();
		Cursor c = db(context).query("smilies", null, where, args, null, null, "sort, smilies_id");
		while (c.moveToNext()) {
			SmiliesDownloadInfo info = new SmiliesDownloadInfo();
			info.setSmilies_id(c.getInt(c.getColumnIndex("smilies_id")));
			info.setSmilies_name(c.getString(c.getColumnIndex("smilies_name")));
			info.setIcon_url(c.getString(c.getColumnIndex("icon_url")));
			info.setPackage_url(c.getString(c.getColumnIndex("package_url")));
			info.setLocal_url(c.getString(c.getColumnIndex("local_url")));
			info.setCache_path(c.getString(c.getColumnIndex("cache_path")));
			info.setSmilies_date(c.getString(c.getColumnIndex("smilies_date")));
			info.setSmilies_percent(c.getInt(c.getColumnIndex("smilies_percent")));
			info.setSort(c.getInt(c.getColumnIndex("sort")));
			list.add(info);
		}
		c.close();
		return list;
	}

	public static SmiliesDownloadInfo querySmilies(Context context, int smiliesId) {
		List<SmiliesDownloadInfo> list = query(context, "smilies_id = ?", id(smiliesId));
		return list.isEmpty() ? null : list.get(0);
	}

	/** 已下载完成（进度 100）的表情包，按排序 */
	public static List<SmiliesDownloadInfo> querySmiliesLoadFinishedList(Context context) {
		return query(context, "smilies_percent >= ?", new String[] { "100" });
	}

	public static void insertSmilies(Context context, SmiliesDownloadInfo info) {
		ContentValues v = new ContentValues();
		v.put("smilies_id", info.getSmilies_id());
		v.put("smilies_name", info.getSmilies_name());
		v.put("icon_url", info.getIcon_url());
		v.put("package_url", info.getPackage_url());
		v.put("local_url", info.getLocal_url());
		v.put("cache_path", info.getCache_path());
		v.put("smilies_date", info.getSmilies_date());
		v.put("smilies_percent", info.getSmilies_percent() == null ? 0 : info.getSmilies_percent());
		v.put("sort", info.getSort() == null ? 0 : info.getSort());
		db(context).insertWithOnConflict("smilies", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void deleteSmilies(Context context, int smiliesId) {
		db(context).delete("smilies", "smilies_id = ?", id(smiliesId));
	}

	public static void deleteSmiliesItem(Context context, SmiliesDownloadInfo info) {
		deleteSmilies(context, info.getSmilies_id());
	}

	/** 按列表顺序保存排序 */
	public static void updateSmiliesSort(Context context, List<SmiliesDownloadInfo> list) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setSort(i);
			update(context, list.get(i).getSmilies_id(), "sort", i);
		}
	}

	static void update(Context context, int smiliesId, String column, Object value) {
		ContentValues v = new ContentValues();
		v.put(column, String.valueOf(value));
		db(context).update("smilies", v, "smilies_id = ?", id(smiliesId));
	}

	public static void updateSmiliesFileLength(Context context, int smiliesId, int fileLength) {
		update(context, smiliesId, "file_length", fileLength);
	}

	public static void updateSmiliesLoadLength(Context context, int smiliesId, long loadLength) {
		update(context, smiliesId, "load_length", loadLength);
	}

	public static void updateSmiliesPresent(Context context, int smiliesId, int percent) {
		update(context, smiliesId, "smilies_percent", percent);
	}

	public static void updateSmiliesLocalUrl(Context context, int smiliesId, String localUrl) {
		update(context, smiliesId, "local_url", localUrl);
	}

	/** 图标改为解压目录里的第一张图片 */
	public static void updateSmiliesIconUrl(Context context, int smiliesId) {
		SmiliesDownloadInfo info = querySmilies(context, smiliesId);
		File[] files = info == null || info.getLocal_url() == null ? null : new File(info.getLocal_url()).listFiles();
		if (files == null || files.length == 0)
			return;
		Arrays.sort(files);
		update(context, smiliesId, "icon_url", "file://" + files[0].getPath());
	}
}
