package com.telrivo.android.fragment;

import android.content.DialogInterface;

/** The offline lists' delete dialog, cancelled: closes it; the selection stays. */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    DeleteCancelListener(OfflineVideoFragment fragment) {
    }

    DeleteCancelListener(OfflineSeriesFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
