package com.sky.manhua.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sky.manhua.entity.MovieInfoLoad;

import java.util.ArrayList;

/**
 * 视频下载记录（movie_load 表）的读写
 */
public class BookPositionStore {
	public static void insertMovieLoad(MovieInfoLoad info) {
		ContentValues v = new ContentValues();
		v.put("id", info.getId());
		v.put("content", info.getContent());
		v.put("pic_url", info.getPicUrl());
		v.put("load_url", info.getLoadUrl());
		v.put("percent", info.getPercent());
		v.put("load_length", info.getLoadLength());
		v.put("file_length", info.getFileLength());
		v.put("watch_progress", info.getWatchProgress());
		DbService.db().insertWithOnConflict("movie_load", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static MovieInfoLoad queryMovieLoad(int id) {
		ArrayList<MovieInfoLoad> list = DbService.queryMovies("id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public static ArrayList<MovieInfoLoad> queryAllMovieLoadingList() {
		return DbService.queryMovies(null, null);
	}

	static void update(String column, long value, int id) {
		ContentValues v = new ContentValues();
		v.put(column, value);
		DbService.db().update("movie_load", v, "id = ?", new String[] { String.valueOf(id) });
	}

	public static void updateMovieFileLength(long fileLength, int id) {
		update("file_length", fileLength, id);
	}

	public static void updateMovieLoad(long loadLength, int id) {
		update("load_length", loadLength, id);
	}

	public static void updateMoviePercent(long percent, int id) {
		update("percent", percent, id);
	}

	public static void updateMoviePic(String picPath, int id) {
		ContentValues v = new ContentValues();
		v.put("pic_url", picPath);
		DbService.db().update("movie_load", v, "id = ?", new String[] { String.valueOf(id) });
	}
}
