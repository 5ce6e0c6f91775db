package com.telrivo.android.fragment;

import android.view.View;
import android.widget.AdapterView;

/** OfflineSeriesFragment's rows: a long press starts managing. */
class SeriesItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final OfflineSeriesFragment fragment;

    SeriesItemLongClickListener(OfflineSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Boolean managing = fragment.adapter.getIsVisible().get(0);
        if (managing == null || !managing)
            fragment.manage();
        return true;
    }
}
