package com.telrivo.android.fragment;

import android.view.View;
import android.widget.AdapterView;

/** OfflineVideoFragment's rows: while managing a tap flips the row's selection; otherwise a finished video plays. */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    private final OfflineVideoFragment fragment;

    VideoItemClickListener(OfflineVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - fragment.listView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.movieInfoList.size())
            return;
        Boolean managing = fragment.adapter.getIsVisible().get(index);
        if (managing != null && managing) {
            Boolean selected = fragment.adapter.getIsSelected().get(index);
            fragment.adapter.getIsSelected().put(index, selected == null || !selected);
            fragment.adapter.notifyDataSetChanged();
        } else if (fragment.movieInfoList.get(index).getPercent() >= 100) {
            fragment.playVideo(index);
        }
    }
}
