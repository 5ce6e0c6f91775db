package com.lorrono.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrono.library.model.Comic;
import com.lorrono.library.model.Recent;
import com.lorrono.library.model.Section;
import com.lorrono.library.provider.FavoriteProvider.FavoriteContract;
import com.lorrono.library.provider.HistoryContract.HistoryColumns;
import com.lorrono.library.provider.LibraryProvider;
import com.lorrono.library.provider.RecentProvider.RecentTable;
import com.lorrono.library.util.StorageManager;

import java.util.List;

/**
 * The reader's comic data on this device: comics, their sections (volumes), where each comic was
 * last read, and the search history. Open, use, close.
 */
public class ComicDatabase {
    private final Context context;
    private final SQLiteDatabase db;

    public ComicDatabase(Context context) {
        this.context = context.getApplicationContext();
        this.db = LibraryProvider.open(context);
    }

    /** Kept open for the process: the provider shares the same connection. */
    public void close() {
    }

    private boolean exists(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Saves where the comic is being read: one row a comic, replaced on each save. */
    public void insertRecent(int comicId, int sectionId, String volume, int page, int showPage, long volumeUpdate) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("comic_id", comicId);
        values.put("section_id", sectionId);
        values.put("volume", volume);
        values.put("page", page);
        values.put("show_page", showPage);
        values.put("volume_update", volumeUpdate);
        values.put("modified", now);
        if (db.update("recent", values, "comic_id=?", new String[]{String.valueOf(comicId)}) == 0) {
            values.put("created", now);
            db.insert("recent", null, values);
        }
        context.getContentResolver().notifyChange(RecentTable.CONTENT_URI, null);
    }

    /** Where the comic was last read, null when never. */
    public Recent queryRecent(int comicId) {
        Cursor c = db.query("recent", null, "comic_id=?", new String[]{String.valueOf(comicId)}, null, null, "modified DESC");
        try {
            if (!c.moveToFirst()) return null;
            Recent recent = new Recent();
            recent.setComic_id(c.getInt(c.getColumnIndex("comic_id")));
            recent.setSection_id(c.getInt(c.getColumnIndex("section_id")));
            recent.setVolume(c.getString(c.getColumnIndex("volume")));
            recent.setPage(c.getInt(c.getColumnIndex("page")));
            recent.setShow_page(c.getInt(c.getColumnIndex("show_page")));
            recent.setPage_which(c.getInt(c.getColumnIndex("page_which")));
            recent.setCreated((int) (c.getLong(c.getColumnIndex("created")) / 1000));
            recent.setModified((int) (c.getLong(c.getColumnIndex("modified")) / 1000));
            return recent;
        } finally {
            c.close();
        }
    }

    public Recent queryRecent(Integer comicId) {
        return queryRecent(comicId.intValue());
    }

    public int deleteRecent(int comicId) {
        int n = db.delete("recent", "comic_id=?", new String[]{String.valueOf(comicId)});
        context.getContentResolver().notifyChange(RecentTable.CONTENT_URI, null);
        return n;
    }

    public int deleteAllRecents() {
        int n = db.delete("recent", null, null);
        context.getContentResolver().notifyChange(RecentTable.CONTENT_URI, null);
        return n;
    }

    /** Saves or replaces the comic's row; the row id. */
    public long insertComic(ContentValues values, String comicId) {
        ContentValues v = LibraryProvider.known(values);
        v.put("comic_id", comicId);
        v.put("modified", System.currentTimeMillis());
        if (db.update("comic", v, "comic_id=?", new String[]{comicId}) > 0) {
            Cursor c = db.query("comic", new String[]{"rowid"}, "comic_id=?", new String[]{comicId}, null, null, null);
            try {
                return c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                c.close();
            }
        }
        return db.insert("comic", null, v);
    }

    /** Replaces the comic's sections with the given ones; whether any was saved. */
    public boolean insertVolumes(List<Section> sections, int comicId) {
        if (sections == null) return false;
        db.beginTransaction();
        try {
            db.delete("volume", "comic_id=? AND pictures IS NULL", new String[]{String.valueOf(comicId)});
            int sort = 0;
            for (Section section : sections) {
                ContentValues values = new ContentValues();
                values.put("comic_id", comicId);
                values.put("section_id", section.getId());
                values.put("name", section.getName());
                values.put("sort_id", sort++);
                if (db.update("volume", values, "section_id=?", new String[]{String.valueOf(section.getId())}) == 0) {
                    db.insert("volume", null, values);
                }
            }
            db.setTransactionSuccessful();
            return !sections.isEmpty();
        } finally {
            db.endTransaction();
        }
    }

    /** Saves a section's pictures (headers, pictures JSON) on its row; the row id. */
    public long insertVolume(ContentValues values, String sectionId) {
        ContentValues v = LibraryProvider.known(values);
        Cursor c = db.query("volume", new String[]{"_id"}, "section_id=?", new String[]{sectionId}, null, null, null);
        try {
            if (c.moveToFirst()) {
                db.update("volume", v, "section_id=?", new String[]{sectionId});
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        return db.insert("volume", null, v);
    }

    public boolean hasVolume(int sectionId) {
        return exists("SELECT _id FROM volume WHERE section_id=?", String.valueOf(sectionId));
    }

    /** Whether the section is in its comic's section list from the server. */
    public boolean isOnlineVolume(Integer sectionId) {
        return hasVolume(sectionId.intValue());
    }

    public boolean hasVolumePictures(String sectionId) {
        return exists("SELECT _id FROM volume WHERE section_id=? AND pictures IS NOT NULL", sectionId);
    }

    public boolean hasVolumePictures(int sectionId) {
        return hasVolumePictures(String.valueOf(sectionId));
    }

    /** A section's download status: 0 finished, 1 waiting, 2 downloading, 3 paused, -1 none. */
    public int queryDownlaodStatus(int sectionId) {
        Cursor c = db.rawQuery("SELECT status FROM download WHERE section_id=?", new String[]{String.valueOf(sectionId)});
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /** Whether the comic is a favorite still marked new. */
    public boolean hasIsNewFavorites(String comicId) {
        return exists("SELECT _id FROM favorite WHERE is_new=1 AND comic_id=?", comicId);
    }

    /** The favorites become exactly the given comics. */
    public void clearAndInsertFavorites(java.util.Collection<Comic> comics) {
        db.beginTransaction();
        try {
            db.delete("favorite", null, null);
            long now = System.currentTimeMillis();
            for (Comic comic : comics) {
                ContentValues values = new ContentValues();
                values.put("comic_id", comic.getId());
                values.put("comic_name", comic.getName());
                values.put("cover", comic.getCover_img());
                values.put("author", comic.getAuthor());
                values.put("new_volume", comic.getLast_volume());
                values.put("volume_update", comic.getLast_volume_updated_at());
                values.put("isfinished", comic.getFinished());
                values.put("is_new", 0);
                values.put("modified", now--);
                db.insert("favorite", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        context.getContentResolver().notifyChange(FavoriteContract.CONTENT_URI, null);
    }

    /** Saves the keyword as the latest search. */
    public void insertSearchHistory(String keyword) {
        ContentValues values = new ContentValues();
        values.put("content", keyword);
        values.put("modified", System.currentTimeMillis());
        if (db.update("history", values, "content=?", new String[]{keyword}) == 0) {
            db.insert("history", null, values);
        }
    }

    public void notifyChangeSearchHistroy(Context context) {
        context.getContentResolver().notifyChange(HistoryColumns.CONTENT_URI, null);
    }

    /** 1 when the download folder is nearly full (time to clean up), else 0. */
    public int queryComicForExport(Context context) {
        StorageManager sm = StorageManager.getInstance();
        return sm.hasEnoughDiskSpaceOnComic(sm.getConfig(context).getDownload_path()) ? 0 : 1;
    }
}
