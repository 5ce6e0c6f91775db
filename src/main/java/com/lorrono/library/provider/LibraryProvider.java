package com.lorrono.library.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The reader's database (comics, volumes, recent reads, favorites, downloads, search history and
 * cached search pages) behind one authority: content://AUTHORITY/<table>, plus the joined views
 * the screens list (volumes with their download status, downloads by comic).
 */
public class LibraryProvider extends ContentProvider {
    public static final String AUTHORITY = "com.lorrono.library.provider";
    static final String[] TABLES = {"comic", "volume", "recent", "favorite", "download", "history", "search_cache"};
    /** Every table has these columns (besides _id); values under other keys are dropped. */
    static final Set<String> COLUMNS = new HashSet<String>(Arrays.asList("id", "comic_id", "section_id",
            "comic_name", "name", "section_name", "volume", "volume_update", "hand", "topic_count", "new_volume",
            "isfinished", "headers", "description", "cover", "category_name", "author", "status", "urls", "sort_id",
            "sections", "modified", "user_id", "type", "total", "show_page", "pictures", "page", "page_which",
            "device_id", "current", "created", "content", "token", "size", "is_new", "note"));
    /** The columns that hold text (names, keywords, urls, JSON, tokens): kept as written, "007" stays "007". */
    static final Set<String> TEXT = new HashSet<String>(Arrays.asList("comic_name", "name", "section_name", "volume",
            "new_volume", "headers", "description", "cover", "category_name", "author", "urls", "sections", "pictures",
            "device_id", "content", "token", "note"));

    private static Helper helper;
    private static Context helperContext;

    public static Uri uri(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }

    public static synchronized SQLiteDatabase open(Context context) {
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = new Helper(helperContext);
        }
        return helper.getWritableDatabase();
    }

    public static ContentValues known(ContentValues values) {
        ContentValues out = new ContentValues();
        if (values == null) return out;
        for (String key : values.keySet()) {
            if (COLUMNS.contains(key) || "_id".equals(key)) {
                Object v = values.get(key);
                out.put(key, v == null ? null : v.toString());
            }
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String table(Uri uri) {
        String t = uri.getPathSegments().get(0);
        if (!Arrays.asList(TABLES).contains(t)) throw new IllegalArgumentException("Unknown URI " + uri);
        return t;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        SQLiteDatabase db = open(getContext());
        String path = uri.getPathSegments().get(0);
        String from;
        if ("volumes_for_detail".equals(path)) {
            // Volumes of a comic with the download status of each (-1: not downloaded).
            from = "(SELECT v._id, v.comic_id, v.section_id, v.name, v.sort_id, IFNULL(d.status, -1) AS status"
                    + " FROM volume v LEFT JOIN download d ON d.section_id = v.section_id)";
        } else if ("download_list".equals(path)) {
            from = "download";
            if (sort == null) sort = "sort_id ASC";
        } else if ("download_read".equals(path)) {
            from = "(SELECT * FROM download WHERE status = 0)";
        } else if ("live_folder".equals(path)) {
            // One row a downloaded comic, with the comic's details and how many sections it has.
            from = "(SELECT MIN(d._id) AS _id, d.comic_id, IFNULL(c.comic_name, d.comic_name) AS comic_name, c.cover,"
                    + " c.isfinished, c.new_volume, c.volume_update, COUNT(*) AS total,"
                    + " SUM(CASE WHEN d.status = 0 THEN 1 ELSE 0 END) AS favorited, MAX(d.modified) AS modified"
                    + " FROM download d LEFT JOIN comic c ON c.comic_id = d.comic_id GROUP BY d.comic_id)";
            if (sort == null) sort = "modified DESC";
        } else if ("recent_list".equals(path)) {
            // The recent reads with their comics' details.
            from = "(SELECT r._id, r.comic_id, r.section_id, r.volume, r.page, r.show_page, r.modified, c.cover,"
                    + " IFNULL(c.comic_name, '') AS comic_name, c.isfinished, c.new_volume, c.hand"
                    + " FROM recent r LEFT JOIN comic c ON c.comic_id = r.comic_id)";
            if (sort == null) sort = "modified DESC";
        } else if ("volume".equals(path) && uri.getPathSegments().size() > 1) {
            from = "volume";
            // The uri's section, with the caller's selection and its arguments.
            selection = DatabaseUtils.concatenateWhere(selection, "section_id=?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{String.valueOf(ContentUris.parseId(uri))});
        } else {
            from = table(uri);
        }
        Cursor c = db.query(from, projection, selection, args, null, null, sort);
        // Joined views change with their tables: the cursor watches the whole provider.
        c.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://" + AUTHORITY));
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.lorrono." + uri.getPathSegments().get(0);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = open(getContext()).insert(table(uri), null, known(values));
        if (id < 0) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = open(getContext()).delete(table(uri), selection, args);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = open(getContext()).update(table(uri), known(values), selection, args);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "lorrono_comics.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder cols = new StringBuilder();
            // NUMERIC: ids and counts compare and sort as numbers whichever way they were bound;
            // TEXT: names and other text keep their digits as written (no "007" read back as 7).
            for (String c : COLUMNS) cols.append(", ").append(c).append(TEXT.contains(c) ? " TEXT" : " NUMERIC");
            for (String t : TABLES) {
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + cols + ")");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
