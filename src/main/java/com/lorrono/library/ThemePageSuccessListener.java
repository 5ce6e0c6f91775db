package com.lorrono.library;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.volley.Response;
import com.lorrono.library.model.ThemeCommon;
import com.lorrono.library.model.ThemeComic;

import java.util.List;

/** A page of the theme's comics: added to the list (the first page replaces it). */
public class ThemePageSuccessListener implements Response.Listener<ThemeCommon> {
    private final CommonFragment fragment;
    private final boolean append;

    public ThemePageSuccessListener(CommonFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onResponse(ThemeCommon response) {
        fragment.loadingData = false;
        fragment.hideProgress();
        stopRefresh(fragment);
        if (!append) fragment.comics.clear();
        if (response.getComics() != null) fragment.comics.addAll(response.getComics());
        if (response.getTheme() != null && fragment.titleView != null) fragment.titleView.setText(response.getTheme().getName());
        fragment.welfareAdapter.notifyDataSetChanged();
        fragment.comicGridAdapter.notifyDataSetChanged();
        fragment.searchAdapter.notifyDataSetChanged();
        fragment.rankingAdapter.notifyDataSetChanged();
    }

    /** The refresh layout of the shown list is kept as its tag. */
    static void stopRefresh(CommonFragment fragment) {
        for (View v : new View[]{fragment.staggeredGridView, fragment.gridView, fragment.listView}) {
            if (v != null && v.getTag() instanceof SwipeRefreshLayout) ((SwipeRefreshLayout) v.getTag()).setRefreshing(false);
        }
    }
}
