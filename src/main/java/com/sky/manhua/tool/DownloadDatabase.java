package com.sky.manhua.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The downloaded books (SQLite "downloads.db", table "books", one row per file name). */
public class DownloadDatabase extends SQLiteOpenHelper {

    public DownloadDatabase(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE books (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, icon_url TEXT,"
                + " date TEXT, url TEXT, size TEXT, state INTEGER, progress INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isExistFile(String name) {
        Cursor c = getReadableDatabase().rawQuery("SELECT id FROM books WHERE name = ?", new String[]{name});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** The book kept under name; an empty one (no name) when none is kept. */
    public BookDownloadInfo queryFile(String name) {
        BookDownloadInfo info = new BookDownloadInfo();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, name, icon_url, date, url, size, state, progress FROM books WHERE name = ?",
                new String[]{name});
        try {
            if (c.moveToFirst()) {
                info.setId(c.getInt(0));
                info.setName(c.getString(1));
                info.setIconUrl(c.getString(2));
                info.setDate(c.getString(3));
                info.setUrl(c.getString(4));
                info.setSize(c.getString(5));
                info.setState(c.getInt(6));
                info.setDownProgress(c.getInt(7));
            }
        } finally {
            c.close();
        }
        return info;
    }

    /** Records a downloaded book (by its name, replacing an earlier record). */
    public void insertFile(BookDownloadInfo info) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("name", info.getName());
        v.put("icon_url", info.getIconUrl());
        v.put("date", info.getDate());
        v.put("url", info.getUrl());
        v.put("size", info.getSize());
        v.put("state", info.getState());
        v.put("progress", info.getDownProgress());
        getWritableDatabase().insertWithOnConflict("books", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFileName(String name) {
        getWritableDatabase().delete("books", "name = ?", new String[]{name});
    }
}
