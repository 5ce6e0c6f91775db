package com.lorrono.library;

import android.widget.BaseAdapter;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorrono.library.model.ThemeInfo;
import com.lorrono.library.model.ThemeMain;

import java.util.List;

/** A page of the subject's themes: added to the grid (the first page replaces it). */
public class GridThemesSuccessListener implements Response.Listener<ThemeMain> {
    private final ListBaseFragment fragment;
    private final PullToRefreshBase<?> refreshView;
    private final List<ThemeInfo> themes;
    private final BaseAdapter adapter;
    private final boolean nextPage;

    public GridThemesSuccessListener(SubjectGridFragment fragment, boolean nextPage) {
        this(fragment, fragment.gridView, fragment.themes, fragment.adapter, nextPage);
    }

    GridThemesSuccessListener(ListBaseFragment fragment, PullToRefreshBase<?> refreshView, List<ThemeInfo> themes,
            BaseAdapter adapter, boolean nextPage) {
        this.fragment = fragment;
        this.refreshView = refreshView;
        this.themes = themes;
        this.adapter = adapter;
        this.nextPage = nextPage;
    }

    @Override
    public void onResponse(ThemeMain response) {
        fragment.loadingData = false;
        fragment.hideProgress();
        refreshView.onRefreshComplete();
        if (!nextPage) themes.clear();
        if (response.getTheme_list() != null) themes.addAll(response.getTheme_list());
        adapter.notifyDataSetChanged();
    }
}
