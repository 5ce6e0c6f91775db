package com.sky.manhua.db;

import android.database.sqlite.SQLiteDatabase;

import com.sky.manhua.entity.ComicInfoLoad;

import common.util.FilePathUtils;

import java.io.File;

/**
 * 已下载完成的漫画章节
 */
public class FinishedDbService {
	/** 下载完成：记录移入已完成表 */
	public static void insertFinishedInfoLoadNew(ComicInfoLoad info) {
		if (info == null)
			return;
		info.setPercent(100);
		DbService.db().insertWithOnConflict("comic_finished", null, DbService.comicValues(info), SQLiteDatabase.CONFLICT_REPLACE);
		DbService.deleteInfoLoad(info.getId());
	}

	/** 删除已下载章节的记录与解压后的文件 */
	public static void deleteFileByIds(int id) {
		DbService.db().delete("comic_finished", "id = ?", new String[] { String.valueOf(id) });
		delete(new File(FilePathUtils.getMyComicUnZipDire(String.valueOf(id))));
		new File(FilePathUtils.getComicDownLoadFilePath(String.valueOf(id))).delete();
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
