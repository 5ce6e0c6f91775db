package com.telrivo.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.telrivo.share.entity.BDSearchComic;

/** A page of found comics: added to the list; an empty first page shows the "nothing found" picture. */
public class ComicLoadSuccessListener implements Response.Listener<BDSearchComic> {
    private final SearchComicFragment fragment;
    private final boolean showFooter;

    public ComicLoadSuccessListener(SearchComicFragment fragment, boolean showFooter) {
        this.fragment = fragment;
        this.showFooter = showFooter;
    }

    @Override
    public void onResponse(BDSearchComic response) {
        fragment.loadingData = false;
        if (fragment.listView == null) return;
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadLayout.setVisibility(View.GONE);
        if (showFooter) fragment.listView.findViewWithTag("footview").setVisibility(View.GONE);
        boolean empty = response == null || response.comicList == null || response.comicList.isEmpty();
        if (empty) {
            if (showFooter) fragment.page--;
            else fragment.noContentImage.setVisibility(View.VISIBLE);
            return;
        }
        fragment.comicList.addAll(response.comicList);
        fragment.adapter.notifyDataSetChanged();
    }
}
