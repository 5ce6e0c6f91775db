package com.lorrono.library;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.volley.Response;
import com.lorrono.library.provider.ComicContracts.ComicTable;
import com.lorrono.library.provider.FavoriteProvider.FavoriteContract;

import org.json.JSONObject;

/** The comic is a favorite now: kept locally with the comic's details, then the screen updates. */
public class AddFavoriteListener implements Response.Listener<JSONObject> {
    private final BaseFragmentActivity activity;
    private final String comicId;
    private final boolean refresh;

    public AddFavoriteListener(BaseFragmentActivity activity, String comicId, boolean refresh) {
        this.activity = activity;
        this.comicId = comicId;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!refresh) activity.hideProgress();
        ContentValues values = new ContentValues();
        Cursor c = activity.getContentResolver().query(ComicTable.CONTENT_URI, null, "comic_id=?", new String[]{comicId}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                for (String column : new String[]{"comic_name", "cover", "new_volume", "volume_update", "isfinished", "author"}) {
                    values.put(column, c.getString(c.getColumnIndex(column)));
                }
            }
            c.close();
        }
        values.put("comic_id", comicId);
        values.put("is_new", 0);
        values.put("modified", System.currentTimeMillis());
        activity.getContentResolver().insert(FavoriteContract.CONTENT_URI, values);
        if (!refresh) activity.showToast("收藏成功");
        activity.onFavoriteToggled(refresh);
    }
}
