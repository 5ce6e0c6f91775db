package com.sky.manhua.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sky.manhua.download.DownloadConfig;
import com.sky.manhua.entity.ComicBook;
import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.entity.SeriesItem;
import com.sky.manhua.entity.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录数据库：漫画章节下载（下载中 comic_load，已完成 comic_finished）与视频下载（movie_load）
 */
public class DbService {
	static final String COMIC_COLUMNS = "id INTEGER PRIMARY KEY, name TEXT, book_name TEXT, pic_url TEXT, load_url TEXT, content TEXT, percent INTEGER, load_length INTEGER, file_length INTEGER";

	static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE comic_load (" + COMIC_COLUMNS + ")");
			db.execSQL("CREATE TABLE comic_finished (" + COMIC_COLUMNS + ")");
			db.execSQL("CREATE TABLE comic_history (book_id INTEGER PRIMARY KEY, name TEXT, author TEXT, pic_url TEXT, status TEXT, info_id INTEGER DEFAULT -1, info_name TEXT, read_time INTEGER)");
			db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, json TEXT)");
			db.execSQL("CREATE TABLE movie_load (id INTEGER PRIMARY KEY, content TEXT, pic_url TEXT, load_url TEXT, percent INTEGER, load_length INTEGER, file_length INTEGER, watch_progress INTEGER)");
			db.execSQL("CREATE TABLE series_history (series_id INTEGER PRIMARY KEY, no INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static Helper helper;
	private static Context helperContext;

	static synchronized SQLiteDatabase db() {
		if (helper == null || helperContext != DownloadConfig.mContext) {
			helperContext = DownloadConfig.mContext;
			helper = new Helper(helperContext);
		}
		return helper.getWritableDatabase();
	}

	static ContentValues comicValues(ComicInfoLoad info) {
		ContentValues v = new ContentValues();
		v.put("id", info.getId());
		v.put("name", info.getName());
		v.put("book_name", info.getBookName());
		v.put("pic_url", info.getPicUrl());
		v.put("load_url", info.getLoadUrl());
		v.put("content", info.getContent());
		v.put("percent", info.getPercent());
		v.put("load_length", info.getLoadLength());
		v.put("file_length", info.getFileLength());
		return v;
	}

	static ArrayList<ComicInfoLoad> queryComics(String table, String where, String[] args) {
		ArrayList<ComicInfoLoad> list = new ArrayList<ComicInfoLoad>();
		Cursor c = db().query(table, null, where, args, null, null, "id");
		while (c.moveToNext()) {
			ComicInfoLoad info = new ComicInfoLoad();
			info.setId(c.getInt(c.getColumnIndex("id")));
			info.setName(c.getString(c.getColumnIndex("name")));
			info.setBookName(c.getString(c.getColumnIndex("book_name")));
			info.setPicUrl(c.getString(c.getColumnIndex("pic_url")));
			info.setLoadUrl(c.getString(c.getColumnIndex("load_url")));
			info.setContent(c.getString(c.getColumnIndex("content")));
			info.setPercent(c.getInt(c.getColumnIndex("percent")));
			info.setLoadLength(c.getLong(c.getColumnIndex("load_length")));
			info.setFileLength(c.getLong(c.getColumnIndex("file_length")));
			list.add(info);
		}
		c.close();
		return list;
	}

	/** 加入下载队列（已有的记录保持不变） */
	public static void insertInfoLoadNew(List<ComicInfoLoad> infos) {
		for (ComicInfoLoad info : infos)
			db().insertWithOnConflict("comic_load", null, comicValues(info), SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** 未下载完成的章节 */
	public static ArrayList<ComicInfoLoad> queryInfoLoadingList() {
		return queryComics("comic_load", "percent < ?", new String[] { "100" });
	}

	public static ArrayList<ComicInfoLoad> queryInfoLoadFinishedList() {
		return queryComics("comic_finished", null, null);
	}

	public static ComicInfoLoad querySingleInfoLoadByUrl(String url) {
		ArrayList<ComicInfoLoad> list = queryComics("comic_load", "load_url = ?", new String[] { url });
		return list.isEmpty() ? null : list.get(0);
	}

	public static void deleteInfoLoad(int id) {
		db().delete("comic_load", "id = ?", new String[] { String.valueOf(id) });
	}

	static void updateByUrl(String column, long value, String url) {
		ContentValues v = new ContentValues();
		v.put(column, value);
		db().update("comic_load", v, "load_url = ?", new String[] { url });
	}

	public static void updateLoadInfoFileLengthNew(long fileLength, String url) {
		updateByUrl("file_length", fileLength, url);
	}

	public static void updateLoadInfoLoadNew(long loadLength, String url) {
		updateByUrl("load_length", loadLength, url);
	}

	public static void updateLoadInfoPercentNew(long percent, String url) {
		updateByUrl("percent", percent, url);
	}

	static ArrayList<MovieInfoLoad> queryMovies(String where, String[] args) {
		ArrayList<MovieInfoLoad> list = new ArrayList<MovieInfoLoad>();
		Cursor c = db().query("movie_load", null, where, args, null, null, "id");
		while (c.moveToNext()) {
			MovieInfoLoad info = new MovieInfoLoad();
			info.setId(c.getInt(c.getColumnIndex("id")));
			info.setContent(c.getString(c.getColumnIndex("content")));
			info.setPicUrl(c.getString(c.getColumnIndex("pic_url")));
			info.setLoadUrl(c.getString(c.getColumnIndex("load_url")));
			info.setPercent(c.getInt(c.getColumnIndex("percent")));
			info.setLoadLength(c.getLong(c.getColumnIndex("load_length")));
			info.setFileLength(c.getLong(c.getColumnIndex("file_length")));
			info.setWatchProgress(c.getInt(c.getColumnIndex("watch_progress")));
			list.add(info);
		}
		c.close();
		return list;
	}

	public static ArrayList<MovieInfoLoad> queryMovieLoadingList() {
		return queryMovies("percent < ?", new String[] { "100" });
	}

	public static ArrayList<MovieInfoLoad> queryMovieLoadFinishedList() {
		return queryMovies("percent >= ?", new String[] { "100" });
	}

	public static void deleteMovieLoad(int id) {
		db().delete("movie_load", "id = ?", new String[] { String.valueOf(id) });
	}

	/** 下载状态：已下载完成为 100，下载中为进度，没有下载为 -1 */
	public static int queryInfoLoadNew(int infoId) {
		String[] id = { String.valueOf(infoId) };
		if (!queryComics("comic_finished", "id = ?", id).isEmpty())
			return 100;
		ArrayList<ComicInfoLoad> loading = queryComics("comic_load", "id = ?", id);
		return loading.isEmpty() ? -1 : loading.get(0).getPercent();
	}

	/** 阅读历史，最近读的在前 */
	public static ArrayList<ComicBook> queryComicBookHistory() {
		ArrayList<ComicBook> list = new ArrayList<ComicBook>();
		Cursor c = db().query("comic_history", null, null, null, null, null, "read_time DESC");
		while (c.moveToNext()) {
			ComicBook book = new ComicBook();
			book.setId(c.getInt(c.getColumnIndex("book_id")));
			book.setName(c.getString(c.getColumnIndex("name")));
			book.setAuthor(c.getString(c.getColumnIndex("author")));
			book.setPicUrl(c.getString(c.getColumnIndex("pic_url")));
			book.setStatus(c.getString(c.getColumnIndex("status")));
			list.add(book);
		}
		c.close();
		return list;
	}

	/** 记入阅读历史；已在历史里的只更新阅读时间（保留读到的章节） */
	public static void insertComicBookHistory(ComicBook book, List<ComicBook> histories) {
		ContentValues v = new ContentValues();
		v.put("read_time", System.currentTimeMillis());
		for (ComicBook h : histories)
			if (h.getId() == book.getId()) {
				db().update("comic_history", v, "book_id = ?", new String[] { String.valueOf(book.getId()) });
				return;
			}
		v.put("book_id", book.getId());
		v.put("name", book.getName());
		v.put("author", book.getAuthor());
		v.put("pic_url", book.getPicUrl());
		v.put("status", book.getStatus());
		db().insertWithOnConflict("comic_history", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void updateComicBookInfoId(int bookId, int infoId, String infoName) {
		ContentValues v = new ContentValues();
		v.put("info_id", infoId);
		v.put("info_name", infoName);
		db().update("comic_history", v, "book_id = ?", new String[] { String.valueOf(bookId) });
	}

	static String historyColumn(int bookId, String column) {
		Cursor c = db().query("comic_history", new String[] { column }, "book_id = ?", new String[] { String.valueOf(bookId) }, null, null, null);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/** 这部漫画读到的章节 id，没有时为 -1 */
	public static int queryComicHistoryInfoId(int bookId) {
		String id = historyColumn(bookId, "info_id");
		return id == null ? -1 : Integer.parseInt(id);
	}

	/** 这部漫画读到的章节名，没有时为 null */
	public static String queryComicHistoryInfoName(int bookId) {
		return historyColumn(bookId, "info_name");
	}

	/** 记下这个系列读到的一话（SeriesInfoListActivity） */
	public static void insertSeriesReadHistory(SeriesItem item, int seriesId) {
		ContentValues v = new ContentValues();
		v.put("series_id", seriesId);
		v.put("no", item.getNo());
		db().insertWithOnConflict("series_history", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 这个系列读到的那一话的序号，没有时为 -1 */
	public static int querySeriesHistoryInfoId(int seriesId) {
		Cursor c = db().query("series_history", new String[] { "no" }, "series_id = ?", new String[] { String.valueOf(seriesId) }, null, null, null);
		int no = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return no;
	}

	/** 保存登录的用户（只保留一个） */
	public static void saveUser(User user) {
		ContentValues v = new ContentValues();
		v.put("id", 1);
		v.put("json", new Gson().toJson(user));
		db().insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 保存的用户，没有时为 null */
	public static User getUserFromDb() {
		Cursor c = db().query("user", new String[] { "json" }, null, null, null, null, null);
		String json = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return json == null ? null : new Gson().fromJson(json, User.class);
	}
}
