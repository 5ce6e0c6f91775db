package com.telrivo.android.fragment;

import android.view.View;
import android.widget.AdapterView;

/** OfflineVideoFragment's rows: a long press on a video (not the header) starts managing. */
class VideoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final OfflineVideoFragment fragment;

    VideoItemLongClickListener(OfflineVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position - fragment.listView.getHeaderViewsCount() < 0)
            return false;
        Boolean managing = fragment.adapter.getIsVisible().get(0);
        if (managing == null || !managing)
            fragment.manage();
        return true;
    }
}
