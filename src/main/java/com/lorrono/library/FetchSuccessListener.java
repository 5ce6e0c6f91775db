package com.lorrono.library;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrono.library.model.Reply;

import org.json.JSONObject;

import java.util.List;

/** A page of the user's messages ({"replies": [...]}): added (the first page replaces them). */
public class FetchSuccessListener implements Response.Listener<JSONObject> {
    private final CommentsFragment fragment;
    private final boolean nextPage;

    public FetchSuccessListener(CommentsFragment fragment, boolean nextPage) {
        this.fragment = fragment;
        this.nextPage = nextPage;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loadingData = false;
        fragment.hideProgress();
        fragment.listView.onRefreshComplete();
        if (!nextPage) fragment.replies.clear();
        if (response.optJSONArray("replies") != null) {
            List<Reply> page = new Gson().fromJson(response.optJSONArray("replies").toString(), new TypeToken<List<Reply>>() {
            }.getType());
            fragment.replies.addAll(page);
        }
        fragment.adapter.notifyDataSetChanged();
        if (fragment.emptyImage != null) fragment.emptyImage.setVisibility(fragment.replies.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
