package com.lorrono.library;

import android.content.ContentValues;

import com.android.volley.Response;
import com.lorrono.library.provider.FavoriteProvider.FavoriteContract;

import org.json.JSONObject;

/** The server knows the favorite was read: it is no longer marked new here either. */
public class PutFavoriteListener implements Response.Listener<JSONObject> {
    private final BaseFragmentActivity activity;
    private final String comicId;

    public PutFavoriteListener(BaseFragmentActivity activity, String comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    @Override
    public void onResponse(JSONObject response) {
        ContentValues values = new ContentValues();
        values.put("is_new", 0);
        activity.getContentResolver().update(FavoriteContract.CONTENT_URI, values, "comic_id=?", new String[]{comicId});
    }
}
