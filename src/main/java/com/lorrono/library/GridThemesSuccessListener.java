package com.lorrono.library;

import com.android.volley.Response;
import com.lorrono.library.model.ThemeMain;

/** A page of the subject's themes: added to the grid (the first page replaces it). */
public class GridThemesSuccessListener implements Response.Listener<ThemeMain> {
    private final SubjectGridFragment fragment;
    private final boolean nextPage;

    public GridThemesSuccessListener(SubjectGridFragment fragment, boolean nextPage) {
        this.fragment = fragment;
        this.nextPage = nextPage;
    }

    @Override
    public void onResponse(ThemeMain response) {
        fragment.loadingData = false;
        fragment.hideProgress();
        fragment.gridView.onRefreshComplete();
        if (!nextPage) fragment.themes.clear();
        if (response.getTheme_list() != null) fragment.themes.addAll(response.getTheme_list());
        fragment.adapter.notifyDataSetChanged();
    }
}
