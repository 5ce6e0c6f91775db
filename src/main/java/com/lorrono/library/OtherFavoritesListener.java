package com.lorrono.library;

import com.android.volley.Response;

import org.json.JSONObject;

/** Another user's favorites from the server are parsed and saved in the background. */
public class OtherFavoritesListener implements Response.Listener<JSONObject> {
    private final BaseFragment fragment;

    public OtherFavoritesListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.favoritesTask = fragment.new FavoritesLoadTask();
        fragment.favoritesTask.execute(response.toString());
    }
}
