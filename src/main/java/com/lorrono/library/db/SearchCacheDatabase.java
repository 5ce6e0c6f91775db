package com.lorrono.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorrono.library.provider.LibraryProvider;
import com.lorrono.library.provider.contract.SearchHistoryContract;

/**
 * The last page of the info ("0") and search ("1") tabs, kept to show before the network answers.
 */
public class SearchCacheDatabase {
    private final Context context;
    private final SQLiteDatabase db;

    public SearchCacheDatabase(Context context) {
        this.context = context.getApplicationContext();
        this.db = LibraryProvider.open(context);
    }

    public void close() {
    }

    public void insert(String id, String content) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("content", content);
        values.put("modified", System.currentTimeMillis());
        if (db.update("search_cache", values, "id=?", new String[]{id}) == 0) {
            db.insert("search_cache", null, values);
        }
        context.getContentResolver().notifyChange(SearchHistoryContract.CONTENT_URI, null);
    }
}
