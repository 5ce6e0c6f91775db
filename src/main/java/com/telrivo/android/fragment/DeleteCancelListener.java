package com.telrivo.android.fragment;

import android.content.DialogInterface;

/** OfflineVideoFragment's delete dialog, cancelled: closes it; the selection stays. */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    private final OfflineVideoFragment fragment;

    DeleteCancelListener(OfflineVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
