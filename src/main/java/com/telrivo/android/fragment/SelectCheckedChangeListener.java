package com.telrivo.android.fragment;

import android.widget.CompoundButton;

/** OfflineVideoFragment's row check box: keeps the row's selection in the adapter. */
class SelectCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final OfflineVideoFragment.OfflineVideoAdapter adapter;
    private final int position;

    SelectCheckedChangeListener(OfflineVideoFragment.OfflineVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.getIsSelected().put(position, isChecked);
    }
}
