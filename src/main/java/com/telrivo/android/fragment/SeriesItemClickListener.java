package com.telrivo.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sky.manhua.tool.ComicDownloadManager;

/** OfflineSeriesFragment's rows: while managing a tap flips the row's selection; otherwise a tap on the chapter downloading now pauses it. */
class SeriesItemClickListener implements AdapterView.OnItemClickListener {
    private final OfflineSeriesFragment fragment;

    SeriesItemClickListener(OfflineSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= fragment.infoList.size())
            return;
        Boolean managing = fragment.adapter.getIsVisible().get(position);
        if (managing != null && managing) {
            Boolean selected = fragment.adapter.getIsSelected().get(position);
            fragment.adapter.getIsSelected().put(position, selected == null || !selected);
            fragment.adapter.notifyDataSetChanged();
        } else if (fragment.infoList.get(position).getId() == ComicDownloadManager.getServiceCurrLoadingId()) {
            fragment.pauseInfoload(position);
        }
    }
}
