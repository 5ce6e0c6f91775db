package com.telrivo.android.fragment;

import android.widget.CompoundButton;

/** OfflineSeriesFragment's row check box: keeps the row's selection in the adapter. */
class SeriesCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final OfflineSeriesFragment.OfflineSeriesAdapter adapter;
    private final int position;

    SeriesCheckedChangeListener(OfflineSeriesFragment.OfflineSeriesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.getIsSelected().put(position, isChecked);
    }
}
