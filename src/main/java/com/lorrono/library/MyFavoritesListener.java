package com.lorrono.library;

import com.android.volley.Response;

import org.json.JSONObject;

/** The user's favorites from the server are parsed and saved in the background. */
public class MyFavoritesListener implements Response.Listener<JSONObject> {
    private final BaseFragment fragment;

    public MyFavoritesListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.favoritesTask = fragment.new FavoritesLoadTask();
        fragment.favoritesTask.execute(response.toString());
    }
}
