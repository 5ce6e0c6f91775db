package com.lorrono.library;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** Suggested keywords ({"keywords": [...]}) for what is typed, shown under the input. */
public class SmartBoxSuccessCallback implements Response.Listener<JSONObject> {
    private final SearchFragment fragment;

    public SmartBoxSuccessCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray words = response.optJSONArray("keywords");
        fragment.hintList.clear();
        for (int i = 0; words != null && i < words.length(); i++) fragment.hintList.add(words.optString(i));
        fragment.hintAdapter.notifyDataSetChanged();
        fragment.hintLayout.setVisibility(fragment.hintList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
