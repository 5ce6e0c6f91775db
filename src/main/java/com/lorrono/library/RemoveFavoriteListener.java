package com.lorrono.library;

import com.android.volley.Response;
import com.lorrono.library.provider.FavoriteProvider.FavoriteContract;

import org.json.JSONObject;

/** The comic is no longer a favorite, here either; the screen updates. */
public class RemoveFavoriteListener implements Response.Listener<JSONObject> {
    private final BaseFragmentActivity activity;
    private final String comicId;

    public RemoveFavoriteListener(BaseFragmentActivity activity, String comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.hideProgress();
        activity.getContentResolver().delete(FavoriteContract.CONTENT_URI, "comic_id=?", new String[]{comicId});
        activity.showToast("已取消收藏");
        activity.onFavoriteToggled(false);
    }
}
