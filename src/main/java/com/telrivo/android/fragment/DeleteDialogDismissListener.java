package com.telrivo.android.fragment;

import android.content.DialogInterface;

/** OfflineVideoFragment's delete dialog, closed either way: the list is redrawn. */
class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
    private final OfflineVideoFragment fragment;

    DeleteDialogDismissListener(OfflineVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.adapter != null)
            fragment.adapter.notifyDataSetChanged();
    }
}
