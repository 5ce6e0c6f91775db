package com.lorrono.library;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrono.library.model.Comic;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's favorites from the server replace the local ones. */
public class FetchFavoriteListener implements Response.Listener<JSONObject> {
    private final BaseFragmentActivity activity;

    public FetchFavoriteListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(JSONObject response) {
        activity.onSyncStart();
        List<Comic> comics = null;
        if (response.optJSONArray("comics") != null) {
            comics = new Gson().fromJson(response.optJSONArray("comics").toString(), new TypeToken<List<Comic>>() {
            }.getType());
        }
        activity.new SaveFavoritesTask().execute(comics == null ? new ArrayList<Comic>() : comics);
    }
}
