package com.lorrono.library;

import com.android.volley.Response;
import com.lorrono.library.model.ThemeMudMain;

/** The mud page (text and pictures): its title and items are shown. */
public class MudResponseHandler implements Response.Listener<ThemeMudMain> {
    private final MudFragment fragment;
    private final boolean isPull;

    public MudResponseHandler(MudFragment fragment, boolean isPull) {
        this.fragment = fragment;
        this.isPull = isPull;
    }

    @Override
    public void onResponse(ThemeMudMain response) {
        fragment.loadingData = false;
        fragment.hideProgress();
        if (isPull) fragment.refreshListView.onRefreshComplete();
        fragment.items.clear();
        if (response.getTheme() != null) {
            if (fragment.titleView3 != null) fragment.titleView3.setText(fragment.emptyIfNull(response.getTheme().getName()));
            if (response.getTheme().getItems() != null) fragment.items.addAll(response.getTheme().getItems());
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
