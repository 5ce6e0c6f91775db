package com.sky.manhua.db;

import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.entity.MovieInfoLoad;

import java.util.ArrayList;

/**
 * 离线页读取的下载队列（下载记录在 DbService 的表里）
 */
public class MovieDbHelper {
	/** 未下载完的视频 */
	public static ArrayList<MovieInfoLoad> queryMovieLoadingList() {
		return DbService.queryMovieLoadingList();
	}

	/** 未下载完的漫画章节 */
	public static ArrayList<ComicInfoLoad> queryAllInfoLoadingList() {
		return DbService.queryInfoLoadingList();
	}
}
