package com.lorrono.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrono.library.provider.DownloadProvider.DownloadTable;
import com.lorrono.library.provider.LibraryProvider;
import com.lorrono.library.util.StorageManager;

/**
 * The download queue: one row a section, status 0 finished, 1 waiting, 2 downloading,
 * 3 paused; current of total pictures saved. DownloadService works through it.
 */
public class DownloadDatabase {
    public static final int FINISHED = 0, WAITING = 1, DOWNLOADING = 2, PAUSED = 3;
    private final SQLiteDatabase db;

    public DownloadDatabase(Context context) {
        this.db = LibraryProvider.open(context);
    }

    /** Kept open for the process: the provider shares the same connection. */
    public void close() {
    }

    public void notifyChangeDownload(Context context) {
        context.getContentResolver().notifyChange(DownloadTable.CONTENT_URI, null);
        context.getContentResolver().notifyChange(DownloadTable.DOWNLOAD_VOLUMES_FOR_DOWNLOAD_LIST_URI, null);
        context.getContentResolver().notifyChange(DownloadTable.DOWNLOAD_VOLUMES_FOR_READ_URI, null);
        context.getContentResolver().notifyChange(DownloadTable.LIVE_FOLDER_URI, null);
        context.getContentResolver().notifyChange(LibraryProvider.uri("volumes_for_detail"), null);
    }

    private int count(String where, String... args) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM download" + (where == null ? "" : " WHERE " + where), args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** {comic_id, section_id} of the first row matching, null when none. */
    private int[] first(String where, String... args) {
        Cursor c = db.rawQuery("SELECT comic_id, section_id FROM download WHERE " + where + " ORDER BY modified, sort_id, _id LIMIT 1", args);
        try {
            return c.moveToFirst() ? new int[]{c.getInt(0), c.getInt(1)} : null;
        } finally {
            c.close();
        }
    }

    private int setStatus(int status, String where, String... args) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        return db.update("download", values, where, args);
    }

    public long insert(ContentValues values) {
        ContentValues v = LibraryProvider.known(values);
        if (!v.containsKey("modified")) v.put("modified", System.currentTimeMillis());
        return db.insert("download", null, v);
    }

    public long insertByContentValues(ContentValues values) {
        return insert(values);
    }

    public int updateByContentValues(String sectionId, ContentValues values) {
        return db.update("download", LibraryProvider.known(values), "section_id=?", new String[]{sectionId});
    }

    public boolean hasDownloadBySectionId(String sectionId) {
        return count("section_id=?", sectionId) > 0;
    }

    public boolean hasFinishDownloadBySectionId(String sectionId) {
        return count("section_id=? AND status=0", sectionId) > 0;
    }

    public int getDownloadIngCount() {
        return count("status=2");
    }

    public int getPauseCount() {
        return count("status=3");
    }

    public int getWaitingOrIngCount() {
        return count("status=1 OR status=2");
    }

    public int[] getDownloading() {
        return first("status=2");
    }

    public int[] getNextComicWaiting() {
        return first("status=1");
    }

    public int[] getNextSectionWaiting(String comicId) {
        return first("status=1 AND comic_id=?", comicId);
    }

    public void updateDownloadStatus(int sectionId, int status) {
        setStatus(status, "section_id=?", String.valueOf(sectionId));
    }

    public void updateDownloadCurrent(int sectionId, int current) {
        ContentValues values = new ContentValues();
        values.put("current", current);
        db.update("download", values, "section_id=?", new String[]{String.valueOf(sectionId)});
    }

    public void updateDownloadTotal(int sectionId, int total) {
        ContentValues values = new ContentValues();
        values.put("total", total);
        db.update("download", values, "section_id=?", new String[]{String.valueOf(sectionId)});
    }

    /** Sections whose every picture is saved become finished. */
    public void updateAllFinishStatus() {
        db.execSQL("UPDATE download SET status=0 WHERE status<>0 AND total>0 AND CAST(current AS INTEGER)>=CAST(total AS INTEGER)");
    }

    /** The downloading section goes back to waiting. */
    public void pauseDownloading() {
        setStatus(WAITING, "status=2");
    }

    /** Pauses every unfinished section of the comic. */
    public void pauseAll(int comicId) {
        setStatus(PAUSED, "status<>0 AND comic_id=?", String.valueOf(comicId));
    }

    public void pauseAll(Integer comicId) {
        pauseAll(comicId.intValue());
    }

    /** The section is queued first: it waits, and the one downloading goes back to waiting. */
    public void waitingSectionAndDownloading(int sectionId) {
        pauseDownloading();
        setStatus(WAITING, "section_id=?", String.valueOf(sectionId));
    }

    /** Every paused section waits again (the network came back). */
    public void waitingAllUnfinished() {
        setStatus(WAITING, "status=3");
    }

    /** Every unfinished section of the comic waits again. */
    public void downloading2waitingAndWaitingAllUnfinished(String comicId) {
        setStatus(WAITING, "status<>0 AND comic_id=?", comicId);
    }

    /**
     * Start/stop of a comic on the download list: if any of its sections waits or downloads, all
     * are paused and 0 is returned; else its unfinished sections wait again and 1 is returned.
     */
    public int itemDo(String comicId) {
        if (count("(status=1 OR status=2) AND comic_id=?", comicId) > 0) {
            setStatus(PAUSED, "status<>0 AND comic_id=?", comicId);
            return 0;
        }
        setStatus(WAITING, "status<>0 AND comic_id=?", comicId);
        return 1;
    }

    /** pictures JSON, headers JSON, resume index, comic name, section name, sort id; null when unknown. */
    public String[] querySectionInfo(int sectionId) {
        Cursor c = db.rawQuery("SELECT urls, headers, IFNULL(current, 0), comic_name, section_name, IFNULL(sort_id, 0)"
                + " FROM download WHERE section_id=?", new String[]{String.valueOf(sectionId)});
        try {
            if (!c.moveToFirst()) return null;
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)};
        } finally {
            c.close();
        }
    }

    public int deleteAll() {
        return db.delete("download", null, null);
    }

    public int deleteByComicId(String comicId) {
        return db.delete("download", "comic_id=?", new String[]{comicId});
    }

    /** placeholders is "?,?,..." one a section id. */
    public int deleteInSectionIds(String placeholders, String[] sectionIds) {
        return db.delete("download", "section_id IN (" + placeholders + ")", sectionIds);
    }

    /** 1 when the download folder is nearly full (time to clean up), else 0. */
    public int queryFinishedDownloadForExport(Context context) {
        StorageManager sm = StorageManager.getInstance();
        return sm.hasEnoughDiskSpaceOnComic(sm.getConfig(context).getDownload_path()) ? 0 : 1;
    }
}
